/*
 * Horizontal pager that lays its children side by side, each as wide as the group, and animates
 * between them with a Scroller. Touches go first to a GestureDetector for drags and flings. On
 * finger-up, unless a fling already changed page, the group snaps to the nearest page.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollViewGroup extends ViewGroup {
	boolean scrolling;
	boolean snapEnabled = true;
	int currentPage;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private PageSelectListener pageChangeListener;
	private ScrollStopCallback callback;
	

	public ScrollViewGroup(Context context) {
		super(context);
		init(context);
	}

	public ScrollViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public ScrollViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this, context));
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final void scrollToPage(int which_page) {
		if (getFocusedChild() != null
			&& which_page != currentPage
			&& getFocusedChild() == getChildAt(currentPage)) {
			getFocusedChild().clearFocus();
		}

		// For example, width 720, target page 1 and scrollX 200 give dx 520 over 1040 ms, at two
		// milliseconds per pixel.
		int i = getWidth() * which_page - getScrollX();
		scroller.startScroll(getScrollX(), 0, i, 0, Math.abs(i) * 2);
		invalidate();

		// currentPage and both callbacks are updated when the animation starts, not when it ends.
		currentPage = which_page;
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(currentPage);
		}
		if (callback != null) {
			callback.onScrollStopped();
		}
	}

	public final void setPageChangeListener(PageSelectListener arg2) {
		pageChangeListener = arg2;
	}

	public final void setCallback(ScrollStopCallback arg1) {
		callback = arg1;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < this.getChildCount(); i++) {
			View childView = getChildAt(i);
			childView.setVisibility(View.VISIBLE);
			childView.measure(right - left, bottom - top);
			// Child i spans x from width*i to width*(i+1), so page n is shown at scrollX =
			// width*n.
			childView.layout(getWidth() * i, 0, getWidth() + getWidth() * i, this.getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector runs before the ACTION_UP check, so a fling sets scrolling first and the
		// snap below is skipped.
		this.gestureDetector.onTouchEvent(event);
		switch(event.getAction()) {
		case MotionEvent.ACTION_UP:// 触摸结束
			if (!scrolling) {
				// This rounds to the nearest page. For example, width 720 and scrollX 400 give
				// (400+360)/720 = 1.
				int nowPage = (getScrollX() + getWidth() / 2) / getWidth();
				scrollToPage(nowPage);
			}

			boolean wasDisabled = this.snapEnabled;
			scrolling = false;
			this.snapEnabled = true;
			break;
		default:
			break;
		}
		return true;
	}
}
