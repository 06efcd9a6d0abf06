/* Working replacement for baoyz's SwipeMenuListView (not served by any registry): builds the menu items of a row */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
