/*
 * On each touch, shows the password delete icon only when the password field holds text.
 */
package com.lorsaren;

import app.crypto.ArrayUtil;

import android.view.MotionEvent;
import android.view.View;

// 密码删除按钮显示控制
final class JMainPasswordTouchListener implements View.OnTouchListener {
	final JMain main;

	JMainPasswordTouchListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		String pwd = main.etLoginPwd.getText().toString();
		boolean isP = ArrayUtil.isEmpty(pwd);
		if (isP == true) {
			this.main.ivDelLoginPassword.setVisibility(View.GONE);
		} else {
			this.main.ivDelLoginPassword.setVisibility(View.VISIBLE);
		}
		// Returning false leaves the touch unconsumed, so the field still receives it.
		return false;
	}
}
