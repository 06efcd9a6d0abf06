/*
 * Logs a caught throwable at error level under the TBT tag, with the class and method names as the
 * message.
 */
package com.autonavi.tbt.proguard;

import android.util.Log;

final class ErrorLogger {

	static void report(Throwable e, String className, String method) {
		Log.e("TBT", className + " " + method, e);
	}
}
