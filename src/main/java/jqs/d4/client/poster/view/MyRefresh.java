/*
 * Adds pull-up loading to a SwipeRefreshLayout that contains a ListView. dispatchTouchEvent
 * watches each down/up pair, and when an upward drag ends at the list's last row it shows the
 * footer and calls onLoad. The loading flag blocks further triggers until the caller calls
 * setLoading(false), which removes the footer again.
 */
package jqs.d4.client.poster.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import jqs.d4.client.poster.R;

/**
 * 下拉刷新、上拉加载更多: a pull-up at the end of the inner ListView (if there is one) calls
 * OnLoadListener.onLoad and shows the listview_footer until setLoading(false).
 */
public class MyRefresh extends SwipeRefreshLayout {

	public interface OnLoadListener {
		void onLoad();
	}

	/**
	 * The smallest movement treated as a drag, in pixels, taken from the platform's touch slop for
	 * this device.
	 */
	private final int touchSlop;
	private final View footer;
	private OnLoadListener onLoadListener;
	/**
	 * True from a trigger until the caller calls setLoading(false). While it is true, no further
	 * onLoad is sent.
	 */
	private boolean loading;
	private float downY;

	public MyRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Inflated once with no parent; the same view is added and removed as the list footer.
		footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		if (loading) {
			listView().addFooterView(footer);
		} else {
			listView().removeFooterView(footer);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY - ev.getY() > touchSlop && onLoadListener != null && !loading) {
			ListView list = listView();
			// The trigger needs the last adapter row to be visible, so a pull-up in the middle of
			// the list does nothing.
			if (list != null && list.getAdapter() != null && list.getLastVisiblePosition() == list.getAdapter().getCount() - 1) {
				setLoading(true);
				onLoadListener.onLoad();
			}
		}
		// The event is always passed on, so pull-down refresh and list scrolling keep working.
		return super.dispatchTouchEvent(ev);
	}

	private ListView listView() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				return (ListView) getChildAt(i);
			}
		}
		return null;
	}
}
