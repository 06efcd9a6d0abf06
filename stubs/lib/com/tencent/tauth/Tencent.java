/* Stand-in for the QQ open SDK (not served by any registry): lets the app's code run; no QQ app is reached. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {

	/** The last Bundle shared to QQ or Qzone, for tests. */
	public static Bundle lastShare;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	/**
	 * This completes at once with ret 0 here, while the real SDK opens QQ and reports back later,
	 * perhaps with a cancel.
	 */
	private static void share(Bundle params, IUiListener listener) {
		lastShare = params;
		listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
	}

	/** Share results are delivered at once by shareToQQ/shareToQzone, so no activity result belongs to QQ. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
