/*
 * WeChat's entry activity for responses. It passes its intent to the shared IWXAPI, records and
 * shows the share outcome, then closes.
 */
package jqs.d4.client.poster.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import jqs.d4.client.poster.PosterApplication;

/**
 * WeChat returns here after a share. result holds the outcome of the last share for
 * CommLookActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * A static field that holds the last outcome's text and stays set after this activity
	 * finishes.
	 */
	public static String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent dispatches the intent to onReq or onResp on this activity.
		PosterApplication.iwxapi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK counts as success; any other code, including a cancel, is reported as
		// failure.
		result = resp.errCode == BaseResp.ErrCode.ERR_OK ? "分享成功" : "分享失败";
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		// The activity finishes right after the toast, so it never stays on screen.
		finish();
	}
}
