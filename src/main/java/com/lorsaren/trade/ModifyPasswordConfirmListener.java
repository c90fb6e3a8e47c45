/*
 * Click handler that holds the old, new and confirm password fields and passes all three to
 * submitPasswordChange on each click.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.EditText;

final class ModifyPasswordConfirmListener implements View.OnClickListener {
	final ModifyTradePasswordActivity activity;
	private final EditText oldPassword;
	private final EditText newPassword;
	private final EditText confirmPassword;

	ModifyPasswordConfirmListener(ModifyTradePasswordActivity paramModifyTradePasswordActivity,
			EditText paramEditText1, EditText paramEditText2, EditText paramEditText3) {
		this.activity = paramModifyTradePasswordActivity;
		this.oldPassword = paramEditText1;
		this.newPassword = paramEditText2;
		this.confirmPassword = paramEditText3;
	}

	@Override
	public final void onClick(View paramView) {
		// The fields themselves, not their text, are passed, so submitPasswordChange reads
		// whatever they hold at click time.
		ModifyTradePasswordActivity.submitPasswordChange(this.activity, this.oldPassword,
				this.newPassword, this.confirmPassword);
	}
}
