/* Stand-in for the WeChat SDK (not served by any registry): lets the app's code run; no WeChat app is reached. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	/** The last request sent through any api object, for tests. */
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		final Context app = context.getApplicationContext();
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				return appId.equals(id);
			}

			/** Like WeChat returning to the caller: opens <package>.wxapi.WXEntryActivity with the response. */
			@Override
			public boolean sendReq(BaseReq req) {
				// This succeeds at once with ERR_OK here, while the real SDK launches WeChat,
				// which may answer later with a cancel or an error.
				lastReq = req;
				Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity");
				intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				app.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
