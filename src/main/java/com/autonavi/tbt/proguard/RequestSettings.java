/*
 * Holds one shared timeout, 10000 ms unless changed, which every TbtTask request uses. The Context
 * argument is not read.
 */
package com.autonavi.tbt.proguard;

import android.content.Context;

/**
 * Request settings: the connect and read timeout in milliseconds.
 */
final class RequestSettings {

	static final RequestSettings settings = new RequestSettings();
	int timeout = 10000;

	int getTimeout(Context context) {
		return timeout;
	}
}
