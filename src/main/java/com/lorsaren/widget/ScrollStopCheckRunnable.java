/*
 * Polls a scroll view to detect when scrolling ends. If scrollX has not changed since the last
 * check, it marks IDLE and stops polling; otherwise it marks FLING, records the position and
 * reposts itself after scrollDelay. The end listener is called on every check, whether the view is
 * moving or not.
 */
package com.lorsaren.widget;

import android.util.Log;

/**
 * 滚动停止检测事件处理
 */
final class ScrollStopCheckRunnable implements Runnable {
    final NewHorizontalScrollView outer;

    ScrollStopCheckRunnable(NewHorizontalScrollView mygallery) {
        outer = mygallery;
    }

    @Override
    public final void run() {
        if (outer.getScrollX() == outer.lastScrollX) {
            Log.d("", "停止滚动");
            outer.scrollState = ScrollState.IDLE;
            if (outer.scrollEndListener != null) {
        		outer.scrollEndListener.onScrollEnd();
        	}
            outer.mContent.removeCallbacks(this);
        } else {
            Log.d("", "Fling。。。。。");
            outer.scrollState = ScrollState.FLING;
            if (outer.scrollEndListener != null) {
        		outer.scrollEndListener.onScrollEnd();
        	}
            outer.lastScrollX = outer.getScrollX();
            outer.mContent.postDelayed(this, outer.scrollDelay);
        }
    }
}
