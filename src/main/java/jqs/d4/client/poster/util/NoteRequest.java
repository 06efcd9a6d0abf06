/*
 * Posts the phone number to the verify-code URL through HttpUtilsRequest and turns the reply into
 * success or failure. Only a JSON body with an integer status of 1 counts as sent.
 */
package jqs.d4.client.poster.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import jqs.d4.client.poster.config.Url;

/**
 * 请服务器向手机发送短信验证码。验证码只在短信里，注册、重设密码时由服务器核对 smsCode。
 */
public class NoteRequest {

	/**
	 * A narrower callback than HttpUtilsRequest's: the start and progress stages are not passed
	 * on.
	 */
	public interface HttpUtilCallback {
		void onSuccess(String json);

		void onFailure(HttpException error, String msg);
	}

	// 服务器回复 {"status":1}，不含验证码
	public static void sendCode(String tel, final HttpUtilCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel", tel);
		HttpUtilsRequest.request(Url.poster_bulidVerifyCode, params, new HttpUtilsRequest.HttpUtilCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				// The flag starts false, so a body that is not JSON, or has no integer status, is
				// reported as a failure.
				boolean sent = false;
				try {
					JSONObject obj = new JSONObject(result);
					sent = obj.getInt("status") == 1;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (sent) {
					callback.onSuccess(result);
				} else {
					// Server refusals and unreadable replies reach the same onFailure as network
					// errors. The raw body serves as both the exception message and msg.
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
