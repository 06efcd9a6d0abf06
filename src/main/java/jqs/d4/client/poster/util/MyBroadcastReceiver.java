/*
 * Finishes the activity it was built with when a mycom.unregister.receiver broadcast arrives.
 * enroll() registers the receiver on that same activity.
 */
package jqs.d4.client.poster.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 退出登录时（SettingActivity 发出 mycom.unregister.receiver）关闭登记的界面。
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	private final Activity activity;

	public MyBroadcastReceiver(Activity activity) {
		this.activity = activity;
	}

	// 注册在该界面上，界面销毁时由它自己注销
	public static void enroll(MyBroadcastReceiver receiver, Activity activity) {
		// The registration is made at runtime, so the receiver hears the broadcast only while it
		// stays registered.
		activity.registerReceiver(receiver, new IntentFilter("mycom.unregister.receiver"));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's contents are ignored: any delivery of the filtered action finishes the
		// activity.
		activity.finish();
	}
}
