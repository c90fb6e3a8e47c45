package com.lorsaren.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports to its OnScrollEndListener while a fling runs out and when it
 * stops, polled by ScrollStopCheckRunnable every scrollDelay ms after the finger is lifted.
 */
public class NewHorizontalScrollView extends HorizontalScrollView {
	int lastScrollX = 0;
	ScrollState scrollState = ScrollState.IDLE;
	OnScrollEndListener scrollEndListener;
	View mContent;
	long scrollDelay = 50L;
	private Handler handler;
	private final Runnable scrollCheck = new ScrollStopCheckRunnable(this);

	public NewHorizontalScrollView(Context context) {
		super(context);
	}

	public NewHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollEndListener(OnScrollEndListener listener) {
		this.scrollEndListener = listener;
	}

	/**
	 * The first scroll-stop check after a touch is posted through this handler when one is set.
	 */
	public void setHandler(Handler h) {
		this.handler = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scrollState = ScrollState.TOUCH_SCROLL;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mContent = getChildAt(0);
			if (mContent != null) {
				lastScrollX = getScrollX();
				mContent.removeCallbacks(scrollCheck);
				if (handler != null) {
					handler.removeCallbacks(scrollCheck);
					handler.postDelayed(scrollCheck, scrollDelay);
				} else {
					mContent.postDelayed(scrollCheck, scrollDelay);
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
