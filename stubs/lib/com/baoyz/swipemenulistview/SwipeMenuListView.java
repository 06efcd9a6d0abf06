/* Working replacement for baoyz's SwipeMenuListView (not served by any registry): a ListView whose rows show the SwipeMenuCreator's menu items when swiped left (swiped right closes) */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator creator;
	private OnMenuItemClickListener listener;
	private int openPos = INVALID_POSITION, downPos;
	private float downX;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator c) {
		creator = c;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		listener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPos = INVALID_POSITION;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private void open(int pos) {
		openPos = pos;
		for (int i = 0; i < getChildCount(); i++) {
			((ViewGroup) getChildAt(i)).getChildAt(1).setVisibility(getFirstVisiblePosition() + i == pos ? VISIBLE : GONE);
		}
	}

	// 横向滑动超过 30dp：左滑打开该行的菜单，右滑关闭
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downPos = pointToPosition((int) e.getX(), (int) e.getY());
		} else if (action == MotionEvent.ACTION_UP && downPos != INVALID_POSITION
				&& Math.abs(e.getX() - downX) > 30 * getResources().getDisplayMetrics().density) {
			// Unlike the library, whose row content follows the finger and animates open or shut,
			// this stub moves nothing while the finger drags. The menu appears or vanishes all at
			// once when the finger lifts after a swipe past the threshold.
			open(e.getX() < downX ? downPos : INVALID_POSITION);
			e.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(e);
	}

	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter a;

		MenuAdapter(ListAdapter a) {
			this.a = a;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(getContext());
				row.addView(a.getView(position, null, row));
				row.addView(menuView(row));
			} else {
				View content = a.getView(position, row.getChildAt(0), row);
				if (content != row.getChildAt(0)) {
					row.removeViewAt(0);
					row.addView(content, 0);
				}
			}
			ViewGroup.LayoutParams p = row.getChildAt(0).getLayoutParams();
			// The library keeps the row content at full width and scrolls it aside to reveal the
			// menu. Here the content takes weight 1 beside the menu, so an open menu narrows it
			// instead.
			row.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(0, p == null ? LayoutParams.WRAP_CONTENT : p.height, 1));
			row.getChildAt(1).setVisibility(position == openPos ? VISIBLE : GONE);
			return row;
		}

		private View menuView(final LinearLayout row) {
			final SwipeMenu menu = new SwipeMenu();
			if (creator != null) {
				creator.create(menu);
			}
			LinearLayout v = new LinearLayout(getContext());
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem it = menu.items.get(i);
				TextView t = new TextView(getContext());
				t.setBackground(it.background);
				t.setGravity(Gravity.CENTER);
				t.setText(it.title);
				t.setTextSize(it.titleSize);
				t.setTextColor(it.titleColor);
				t.setCompoundDrawablesWithIntrinsicBounds(null, it.icon, null, null);
				final int index = i;
				t.setOnClickListener(x -> {
					int position = getPositionForView(row);
					open(INVALID_POSITION);
					if (listener != null) {
						listener.onMenuItemClick(position, menu, index);
					}
				});
				v.addView(t, new LinearLayout.LayoutParams(it.width, LayoutParams.MATCH_PARENT));
			}
			v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			return v;
		}

		@Override
		public int getCount() {
			return a.getCount();
		}

		@Override
		public Object getItem(int position) {
			return a.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return a.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return a.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return a.getViewTypeCount();
		}

		@Override
		public boolean hasStableIds() {
			return a.hasStableIds();
		}

		@Override
		public boolean isEnabled(int position) {
			return a.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver o) {
			a.registerDataSetObserver(o);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver o) {
			a.unregisterDataSetObserver(o);
		}
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
