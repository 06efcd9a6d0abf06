/* Working replacement for Maxwin-z's XListView (not served by any registry): a ListView with a pull-down refresh header and a load-more footer */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
	private final TextView hint, footer;
	private final int ready;
	private IXListViewListener listener;
	private boolean refreshEnable = true, refreshing;
	private float lastY, pulled;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ready = (int) (60 * getResources().getDisplayMetrics().density);
		hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		LinearLayout header = new LinearLayout(context);
		header.addView(hint, LayoutParams.MATCH_PARENT, 0);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, ready / 3, 0, ready / 3);
		footer.setText("查看更多");
		// Load-more starts only on this footer click here, while Maxwin's XListView also starts it
		// when the list is pulled up past its end.
		footer.setOnClickListener(v -> {
			if (listener != null) {
				listener.onLoadMore();
			}
		});
	}

	public void setPullLoadEnable(boolean enable) {
		if (!enable) {
			removeFooterView(footer);
		} else if (getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			pull(0);
		}
	}

	private void pull(float h) {
		pulled = Math.max(h, 0);
		hint.getLayoutParams().height = (int) pulled;
		hint.setText(refreshing ? "正在加载..." : pulled >= ready ? "松开刷新数据" : "下拉刷新");
		hint.requestLayout();
	}

	// 列表在顶部时下拉出头部，拉过 ready 高度后松手即刷新
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - lastY;
			lastY = e.getY();
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
				pull(pulled + dy / 2);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulled > 0 && !refreshing) {
				if (pulled >= ready && listener != null) {
					refreshing = true;
					pull(ready);
					listener.onRefresh();
				} else {
					pull(0);
				}
				e.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.dispatchTouchEvent(e);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
