/*
 * Hides the NewRegeistActivity keyboard on every touch of the attached view.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class ActivityTouchListener implements View.OnTouchListener {
	final NewRegeistActivity activity;

	ActivityTouchListener(NewRegeistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		this.activity.hideKeyboard();
		// Returning false leaves the touch unconsumed, so the view's normal handling still runs.
		return false;
	}
}
