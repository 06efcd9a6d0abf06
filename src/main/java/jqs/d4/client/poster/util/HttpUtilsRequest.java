/*
 * Sends a form POST with xUtils and forwards each stage of its RequestCallBack to the app's own
 * HttpUtilCallback. Callers therefore never touch the xUtils callback or response types.
 */
package jqs.d4.client.poster.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 以 POST 表单访问服务器，回调在主线程。
 */
public class HttpUtilsRequest {

	/**
	 * Mirrors the xUtils callback stages one to one, except that onSuccess receives only the
	 * response body.
	 */
	public interface HttpUtilCallback {
		void onStart();

		void onLoading(long total, long current, boolean isUploading);

		void onSuccess(String result);

		void onFailure(HttpException error, String msg);
	}

	public static void request(String url, RequestParams params, final HttpUtilCallback callback) {
		// Each call creates a new HttpUtils, so no client settings are shared between requests.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				callback.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				callback.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only the body string is passed on; everything else in ResponseInfo is dropped
				// here.
				callback.onSuccess(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error, msg);
			}
		});
	}
}
