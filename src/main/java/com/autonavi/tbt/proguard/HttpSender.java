/*
 * Performs one blocking HttpURLConnection exchange per call and turns every failure into a
 * TbtException with a code, so callers handle a single exception type.
 */
package com.autonavi.tbt.proguard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * Sends an HttpRequest (a POST when it has a body, else a GET) and returns the reply's bytes. A
 * timeout fails with error code 23, any other failure (also a status other than 200) with 21.
 */
final class HttpSender {

	static final int ERROR_IO = 21;
	static final int ERROR_TIMEOUT = 23;
	/**
	 * A single shared instance; send keeps no state between calls.
	 */
	private static final HttpSender instance = new HttpSender();

	static HttpSender getInstance() {
		return instance;
	}

	byte[] send(HttpRequest request) throws TbtException {
		HttpURLConnection conn = null;
		try {
			// A malformed url throws MalformedURLException, which is an IOException, so it is
			// reported with code 21.
			conn = (HttpURLConnection) new URL(request.url).openConnection();
			conn.setConnectTimeout(request.timeout);
			conn.setReadTimeout(request.timeout);
			for (Map.Entry<String, String> header : request.headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			// Setting doOutput makes HttpURLConnection send a POST. Without a body the default GET
			// is sent.
			if (request.body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(request.body);
				out.close();
			}
			// Any status other than 200, including other 2xx codes such as 204, becomes code 21.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until -1 and holds the whole reply in memory.
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toByteArray();
		} catch (SocketTimeoutException e) {
			throw new TbtException(ERROR_TIMEOUT, e);
		} catch (IOException e) {
			throw new TbtException(ERROR_IO, e);
		} finally {
			// Runs on every path, so the connection is released after both success and failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
