/*
 * On every touch, calls the page's hideKeyboard and returns false, so the touched view still
 * handles the event itself.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardDismissTouchListener implements View.OnTouchListener {
	final TradeServerSelectPage owner;

	KeyboardDismissTouchListener(TradeServerSelectPage owner) {
		this.owner = owner;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		owner.hideKeyboard();
		return false;
	}
}
