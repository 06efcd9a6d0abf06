/*
 * Creates the WeChat API handle and registers the app ID with it, then creates the QQ Tencent
 * instance, once at application start. Both are kept in public static fields for other classes to
 * use.
 */
package jqs.d4.client.poster;

import android.app.Application;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class PosterApplication extends Application {
	private static final String WX_APPID_STRING = "YOUR_WX_APP_ID";
	private static final String QQ_APPID_STRING = "YOUR_QQ_APP_ID";
	public static IWXAPI iwxapi;
	public static Tencent tencent;

	
	@Override
	public void onCreate() {
		super.onCreate();
		
		iwxapi=WXAPIFactory.createWXAPI(this, WX_APPID_STRING, true);
		iwxapi.registerApp(WX_APPID_STRING);
		
		tencent = Tencent.createInstance(QQ_APPID_STRING, this);
	}
}
