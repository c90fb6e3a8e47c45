/*
 * On focus the name underline turns to the focused colour, and the clear button shows only if the
 * field has text. On blur the normal colour returns.
 */
package com.lorsaren;

import android.view.View;

import com.lorsaren.yonganqihuo.R;

// 用户名输入框获得焦点时高亮下划线并显示删除按钮
final class LoginNameFocusListener implements View.OnFocusChangeListener {
	final JMain main;

	LoginNameFocusListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.main.accountLine.setBackgroundResource(R.color.login_line_focused);
			if (this.main.etLoginName.getText().length() > 0) {
				this.main.ivDelLoginName.setVisibility(View.VISIBLE);
			}
		} else {
			this.main.accountLine.setBackgroundResource(R.color.login_line_normal);
			// Hidden on blur even when the field has text, so only the focused field offers
			// clearing.
			this.main.ivDelLoginName.setVisibility(View.GONE);
		}
	}
}
