/*
 * Keeps one shared list of activities: each addActivity first drops entries that are finishing or
 * destroyed, then appends the new one, so the list holds only screens still alive at the last add.
 */
package jqs.d4.client.poster.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面（已结束的会被移除）。
 */
public class SysApplication {

	private static SysApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.removeIf(a -> a.isFinishing() || a.isDestroyed());
		activities.add(activity);
	}
}
