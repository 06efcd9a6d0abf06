package com.autonavi.tbt.proguard;

import android.content.Context;

/**
 * Request settings: the option is the connect and read timeout in milliseconds.
 */
final class AppInfo {

	static final AppInfo settings = new AppInfo();
	int timeout = 10000;

	int getRequestOption(Context context) {
		return timeout;
	}
}
