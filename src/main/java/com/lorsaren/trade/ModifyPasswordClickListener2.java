/*
 * Click handler that closes the password-change activity through finishWithAnimation, without
 * setting a result or reading any input.
 */
package com.lorsaren.trade;

import android.view.View;

final class ModifyPasswordClickListener2 implements View.OnClickListener {
	final ModifyTradePasswordActivity activity;

	ModifyPasswordClickListener2(ModifyTradePasswordActivity paramModifyTradePasswordActivity) {
		this.activity = paramModifyTradePasswordActivity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.finishWithAnimation();
	}
}
