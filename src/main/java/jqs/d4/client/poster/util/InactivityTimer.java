/*
 * Finishes the activity when five minutes pass without a call to onActivity(). It keeps one
 * delayed finish posted on the main looper and pushes it back on each call.
 */
package jqs.d4.client.poster.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描界面 5 分钟无操作就关闭。
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY = 5 * 60 * 1000L;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finish;

	public InactivityTimer(Activity activity) {
		finish = activity::finish;
		onActivity();
	}

	public void onActivity() {
		// Removing the old finish first keeps at most one pending, so the timeout always counts
		// from the latest call.
		handler.removeCallbacks(finish);
		handler.postDelayed(finish, INACTIVITY_DELAY);
	}

	public void shutdown() {
		// Until this runs, the finish posted earlier is still pending and will close the activity
		// when it fires.
		handler.removeCallbacks(finish);
	}
}
