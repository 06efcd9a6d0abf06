/*
 * A mutable holder that TbtTask fills and HttpSender reads. The fields are read directly, and the
 * setters only assign them.
 */
package com.autonavi.tbt.proguard;

import java.util.Collections;
import java.util.Map;

final class HttpRequest {

	/**
	 * Defaults to an empty map so that the sender can iterate the headers without a null check.
	 */
	Map<String, String> headers = Collections.emptyMap();
	String url;
	byte[] body;
	/**
	 * In milliseconds. HttpSender uses it for both the connect and the read timeout, where 0 means
	 * no limit.
	 */
	int timeout;

	void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	void setUrl(String url) {
		this.url = url;
	}

	void setBody(byte[] body) {
		this.body = body;
	}

	void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}
