/* Working replacement for xUtils 2's HttpUtils (not served by any registry): HttpURLConnection requests on a background executor, callbacks on the main thread */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});

	/**
	 * Both cache setters do nothing here and no response is ever cached, while in xUtils 2 they
	 * set how long GET responses stay in its HTTP cache.
	 */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		main.post(callBack::onStart);
		EXECUTOR.execute(() -> {
			try {
				StringBuilder form = new StringBuilder();
				if (params != null) {
					for (String[] p : params.bodyParams) {
						form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p[0], "UTF-8"))
								.append(p[1] == null ? "" : "=" + URLEncoder.encode(p[1], "UTF-8"));
					}
				}
				boolean get = method == HttpRequest.HttpMethod.GET;
				String u = get && form.length() > 0 ? url + (url.contains("?") ? "&" : "?") + form : url;
				HttpURLConnection conn = (HttpURLConnection) new URL(u).openConnection();
				conn.setRequestMethod(method.name());
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (params != null) {
					for (String[] h : params.headers) {
						conn.addRequestProperty(h[0], h[1] == null ? "" : h[1]);
					}
				}
				if (!get) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
				}
				int code = conn.getResponseCode();
				String msg = conn.getResponseMessage();
				if (code / 100 != 2) {
					main.post(() -> callBack.onFailure(new HttpException(code + " " + msg, null), msg));
					return;
				}
				long total = conn.getContentLengthLong();
				// Progress is reported only once here, with 0 bytes read, while xUtils 2 calls
				// onLoading again and again as the body arrives.
				main.post(() -> callBack.onLoading(total, 0, false));
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				InputStream in = conn.getInputStream();
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) != -1;) {
					buf.write(b, 0, n);
				}
				in.close();
				ResponseInfo<String> info = new ResponseInfo<>();
				info.result = new String(buf.toByteArray(), "UTF-8").trim();
				main.post(() -> callBack.onSuccess(info));
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage()));
			}
		});
	}
}
