/* Stand-in for the WeChat SDK (not served by any registry): lets the app's code run; no WeChat app is reached. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return appId.equals(id);
			}
		};
	}
}
