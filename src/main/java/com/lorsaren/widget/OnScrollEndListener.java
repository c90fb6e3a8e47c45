package com.lorsaren.widget;

/**
 * Told by NewHorizontalScrollView on each scroll-stop check after the finger is lifted.
 */
public interface OnScrollEndListener {
	void onScrollEnd();
}
