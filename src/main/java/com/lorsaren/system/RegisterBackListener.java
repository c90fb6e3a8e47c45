package com.lorsaren.system;

import android.view.View;

import com.lorsaren.yonganqihuo.R;

/**
 * Back of the register screen: closes it with the slide-down animation, as the back key does.
 */
final class RegisterBackListener implements View.OnClickListener {
	final JQuoteSendMessage activity;

	RegisterBackListener(JQuoteSendMessage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		JQuoteSendMessage.hideSoftKeyboard(this.activity);
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
	}
}
