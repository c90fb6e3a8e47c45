/*
 * Each touch on the name field matches the clear button to its content: hidden when empty, shown
 * otherwise.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

// 用户名删除按钮显示控制
final class LoginNameTouchListener implements View.OnTouchListener {
	final JMain main;

	LoginNameTouchListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		if (this.main.etLoginName.getText().length() == 0) {
			this.main.ivDelLoginName.setVisibility(View.GONE);
		} else {
			this.main.ivDelLoginName.setVisibility(View.VISIBLE);
		}
		// Returning false leaves the touch unconsumed, so the field still handles focus and the
		// cursor.
		return false;
	}
}
