/*
 * When the saved-account popup closes, the account arrow plays JMain's collapse animation, which
 * is given half the arrow's height and half its width.
 */
package com.lorsaren;

import android.widget.PopupWindow;

// 账户列表关闭时箭头转回
final class AccountPopupDismissListener implements PopupWindow.OnDismissListener {
	final JMain main;

	AccountPopupDismissListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onDismiss() {
		this.main.ivAccountArrow.startAnimation(JMain.createArrowCollapseAnimation(
				this.main.ivAccountArrow.getHeight() / 2, this.main.ivAccountArrow.getWidth() / 2));
	}
}
