/* Stand-in for the getui push SDK (not served by any registry): lets the app's code run; no push server is reached. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** The real SDK starts its push service here; with no push server there is nothing to start. */
	public void initialize(Context context) {
	}
}
