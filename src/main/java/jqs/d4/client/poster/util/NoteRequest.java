package jqs.d4.client.poster.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import jqs.d4.client.poster.config.Url;

/**
 * 向服务器申请短信验证码，成功时回调验证码本身。
 */
public class NoteRequest {

	public interface HttpUtilCallback {
		void onSuccess(String json);

		void onFailure(HttpException error, String msg);
	}

	// 服务器回复 {"status":1,"data":"<验证码>"}
	public static void sendCode(String tel, final HttpUtilCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel", tel);
		HttpUtilsRequest.requset(Url.poster_bulidVerifyCode, params, new HttpUtilsRequest.HttpUtilCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				String code = null;
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.getInt("status") == 1) {
						code = obj.getString("data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code != null) {
					callback.onSuccess(code);
				} else {
					callback.onFailure(new HttpException(result, null), result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error, msg);
			}
		});
	}
}
