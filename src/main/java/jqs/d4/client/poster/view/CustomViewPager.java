/*
 * A ViewPager that ignores touch entirely, so gestures never move it between pages.
 */
package jqs.d4.client.poster.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主页面容器: pages change only through setCurrentItem (the tab bar), never by swiping.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting leaves every gesture to the child pages.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Not consuming touches stops swipe handling, and the event goes back up to the parent.
		return false;
	}
}
