/*
 * Passes the platform's horizontal progress bar style as the default style attribute, so XML use
 * gets a horizontal bar without naming a style.
 */
package jqs.d4.client.poster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 兑换进度条: a horizontal ProgressBar.
 */
public class MyProgress extends ProgressBar {

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
