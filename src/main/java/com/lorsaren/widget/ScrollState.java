package com.lorsaren.widget;

/**
 * Scroll state of NewHorizontalScrollView.
 */
public enum ScrollState {
	IDLE, TOUCH_SCROLL, FLING
}
