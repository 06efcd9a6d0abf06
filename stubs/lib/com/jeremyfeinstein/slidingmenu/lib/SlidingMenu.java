/* Working replacement for jfeinstein10's SlidingMenu (not served by any registry): a content view above a menu view that showMenu/showContent/toggle slide in and out */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_NONE = 2;
	private final FrameLayout behind, above;
	private int mode = LEFT, offset, shadowWidth;
	private Drawable shadow;
	private float fade, scrollScale, frac;
	private boolean showing;
	private ValueAnimator anim;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(GONE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View v) {
		above.removeAllViews();
		above.addView(v);
	}

	public void setMenu(View v) {
		behind.removeAllViews();
		behind.addView(v);
	}

	/**
	 * Any mode but LEFT puts the one menu on the right here. The library's LEFT_RIGHT mode, with a
	 * second menu, has no counterpart in this stub.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		((LayoutParams) behind.getLayoutParams()).gravity = mode == LEFT ? Gravity.LEFT : Gravity.RIGHT;
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(Drawable d) {
		shadow = d;
	}

	public void setBehindOffsetRes(int resId) {
		offset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float f) {
		fade = f;
	}

	// 此替代品没有滑动手势，所有模式都与 TOUCHMODE_NONE 一样：菜单只由 toggle/showMenu/showContent 打开和关闭
	public void setTouchModeAbove(int i) {
	}

	public void setBehindScrollScale(float f) {
		scrollScale = f;
	}

	public void toggle() {
		if (showing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		showing = true;
		behind.setVisibility(VISIBLE);
		animateTo(1);
	}

	public void showContent() {
		showing = false;
		animateTo(0);
	}

	private void animateTo(float to) {
		if (anim != null) {
			anim.cancel();
		}
		anim = ValueAnimator.ofFloat(frac, to);
		anim.addUpdateListener(a -> slide((Float) a.getAnimatedValue()));
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator a) {
				if (frac == 0) {
					behind.setVisibility(GONE);
				}
			}
		});
		anim.start();
	}

	private void slide(float f) {
		frac = f;
		int w = (getWidth() - offset) * (mode == LEFT ? 1 : -1);
		above.setTranslationX(w * f);
		behind.setTranslationX(-w * (1 - f) * scrollScale);
		behind.setAlpha(1 - fade * (1 - f));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		behind.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - offset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && frac > 0) {
			int x = (int) (mode == LEFT ? above.getX() - shadowWidth : above.getX() + above.getWidth());
			shadow.setBounds(x, 0, x + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}

	// 菜单打开时点击露出的内容部分会关闭菜单
	private boolean onContent(MotionEvent e) {
		return showing && e.getX() >= above.getX() && e.getX() < above.getX() + above.getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return onContent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!onContent(e)) {
			return false;
		}
		if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}
}
