/* Working replacement for SlidingMenu's SlidingFragmentActivity (not served by any registry): a support FragmentActivity whose content view sits in a SlidingMenu above the behind (menu) view */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menu = new SlidingMenu(this);
		super.setContentView(menu);
	}

	@Override
	public void setContentView(int layoutResID) {
		menu.setContent(getLayoutInflater().inflate(layoutResID, menu, false));
	}

	/**
	 * Nothing here checks that this was called. The library's activity throws
	 * IllegalStateException after onCreate when either the behind view or the content view is
	 * missing.
	 */
	public void setBehindContentView(int layoutResID) {
		menu.setMenu(getLayoutInflater().inflate(layoutResID, menu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	public void toggle() {
		menu.toggle();
	}
}
