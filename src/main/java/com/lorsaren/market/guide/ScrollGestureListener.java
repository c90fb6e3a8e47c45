/*
 * Turns gestures on a ScrollViewGroup into paging. Drags move the content directly with scrollBy.
 * A fast horizontal fling jumps to the previous or next page and marks the group as scrolling, so
 * the group's own snap on finger-up is skipped.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class ScrollGestureListener implements GestureDetector.OnGestureListener {
	final ScrollViewGroup scrollView;
	private final Context context;

	ScrollGestureListener(ScrollViewGroup scrollViewGroup, Context context) {
		scrollView = scrollViewGroup;
		this.context = context;
	}

	@Override
	public final boolean onFling(MotionEvent arg0, MotionEvent arg1,
			float velocityX, float velocityY) {
		// 滚动速度大于规定值时，切换页
		if (Math.abs(velocityX) > ViewConfiguration.get(context).getScaledMinimumFlingVelocity()) {
			// To go back, a rightward fling must also exceed a third of the view width in pixels
			// per second. Any leftward fling above the system minimum goes forward.
			if (velocityX > scrollView.getWidth() / 3) {
				if (scrollView.currentPage > 0) {
					scrollView.snapEnabled = false;
					scrollView.scrolling = true;
					scrollView.scrollToPage(scrollView.currentPage - 1);
				}
			} else {
				if (velocityX < 0) {
					scrollView.snapEnabled = false;
					scrollView.scrolling = true;
					scrollView.scrollToPage(scrollView.currentPage + 1);
				}
			}
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent arg0) {
	}

	@Override
	public final boolean onScroll(MotionEvent arg0, MotionEvent arg1,
			float distanceX, float distanceY) {
		scrollView.snapEnabled = false;
		// distanceX is positive when the finger moves left, which is allowed while currentPage is
		// below the child count. Moving back is allowed only while scrollX is above 0.
		if (distanceX > 0 && scrollView.currentPage < scrollView.getChildCount()
				|| distanceX < 0 && scrollView.getScrollX() > 0) {
			// 滚动页面
			scrollView.scrollBy((int) distanceX, 0);
		}
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent arg0) {
	}

	@Override
	public final boolean onDown(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		return false;
	}

}
