/*
 * Reports whether the system's active network is connected. A null context or no active network
 * gives false.
 */
package jqs.d4.client.poster.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络是否连接。
 */
public class NetworkConnected {

	public static boolean networkConnected(Context context) {
		if (context == null) {
			return false;
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Gives the same result as networkConnected(), since both names share one implementation.
	 */
	public static boolean isNetworkConnected(Context context) {
		return networkConnected(context);
	}
}
