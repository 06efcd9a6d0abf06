/* Working replacement for baoyz's SwipeMenuListView (not served by any registry): one menu item (background, width, title, icon) */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	private final Context context;
	Drawable background, icon;
	int width, titleSize, titleColor;
	String title;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable d) {
		background = d;
	}

	public void setWidth(int px) {
		width = px;
	}

	public void setTitle(String s) {
		title = s;
	}

	public void setTitleSize(int sp) {
		titleSize = sp;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	public void setIcon(int resId) {
		icon = context.getDrawable(resId);
	}
}
