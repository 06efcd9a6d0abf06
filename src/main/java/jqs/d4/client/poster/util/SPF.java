/*
 * Reads and writes string values in SharedPreferences files opened with MODE_MULTI_PROCESS, and
 * adds the common channel and device headers to request params.
 */
package jqs.d4.client.poster.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lidroid.xutils.http.RequestParams;

/**
 * SharedPreferences 读写：token 文件里的 token、user、company。
 */
public class SPF {

	public static String getToken(Context context) {
		return getData(context, "token", "token");
	}

	// 未保存时返回 ""
	public static String getData(Context context, String name, String key) {
		// Any file name can be read here, but setData writes only to "token". Values written
		// through setData are therefore read back with name "token".
		return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS).getString(key, "");
	}

	// 写入 token 文件
	public static void setData(Context context, String key, String value) {
		// apply() writes to disk in the background, while the new value is visible to readers in
		// this process at once.
		context.getSharedPreferences("token", Context.MODE_MULTI_PROCESS).edit().putString(key, value).apply();
	}

	// 公共请求头：渠道和设备号
	public static RequestParams getHeadData(Context context, RequestParams params) {
		// channel comes from manifest meta-data and is "" when absent; uuid is the id from
		// DeviceUtils.getDeviceId.
		params.addHeader("channel", getMetaValue(context, "UMENG_CHANNEL"));
		params.addHeader("uuid", DeviceUtils.getDeviceId(context));
		return params;
	}

	// 读取 AndroidManifest 中的 meta-data，没有时返回 ""
	public static String getMetaValue(Context context, String metaKey) {
		try {
			Object value = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(metaKey);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
