/*
 * Returns ANDROID_ID. When that is null, it returns a random UUID stored in the "device"
 * preferences, so later calls get the same value.
 */
package jqs.d4.client.poster.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备号：ANDROID_ID，没有时用保存下来的随机 UUID。
 */
public class DeviceUtils {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			// A new UUID is generated on every call but serves only as the default. Once a value
			// is stored, that value is returned and written back unchanged.
			id = prefs.getString("uuid", UUID.randomUUID().toString());
			prefs.edit().putString("uuid", id).apply();
		}
		return id;
	}
}
