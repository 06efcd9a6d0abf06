/*
 * A single static mark is shared by all callers, so a checkpoint from anywhere resets the interval
 * that the next record logs.
 */
package com.autonavi.tbt.proguard;

import android.os.SystemClock;
import android.util.Log;

/**
 * checkpoint() marks a time, record() logs how long it has been since the last mark.
 */
final class DebugTrace {

	private static long mark;

	static void checkpoint() {
		mark = SystemClock.elapsedRealtime();
	}

	/**
	 * Before the first checkpoint the mark is 0, so the logged value is the whole elapsedRealtime.
	 */
	static void record() {
		Log.d("TBT", "trace " + (SystemClock.elapsedRealtime() - mark) + " ms");
	}
}
