package com.lorsaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.market.update.GestureDetectorBase;

/**
 * LinearLayout that watches the touches passing through it (children keep receiving them) and
 * feeds them to a swipe listener; by default a TouchGestureDetector. lastX/lastY keep the last
 * down position, from which TouchGestureDetector rebuilds a down event a fling arrives without.
 */
public class LinearLayout2 extends LinearLayout {
	public float lastX;
	public float lastY;
	private GestureDetector detector;

	public LinearLayout2(Context context) {
		super(context);
		setGestureListener(new TouchGestureDetector(this));
	}

	public LinearLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGestureListener(new TouchGestureDetector(this));
	}

	public void setGestureListener(GestureDetectorBase listener) {
		this.detector = new GestureDetector(getContext(), listener);
	}

	/**
	 * Shows the text in the layout's first TextView, or in a new one when it has none.
	 */
	public void setMessage(String message) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setText(message);
				return;
			}
		}
		TextView text = new TextView(getContext());
		text.setText(message);
		addView(text);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			lastY = ev.getY();
		}
		if (detector != null) {
			detector.onTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Reached only when no child took the touch: keep the gesture going here.
		if (detector != null) {
			detector.onTouchEvent(ev);
		}
		return true;
	}
}
