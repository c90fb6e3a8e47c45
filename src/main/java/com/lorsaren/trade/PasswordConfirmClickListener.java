/*
 * Confirm handler of the transfer password dialog. It checks that both password fields have text,
 * then closes the dialog and hands type, account and both entries to submitTransfer.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;
import android.widget.EditText;

import com.trading.DialogHelper;
import com.lorsaren.support.ActivityProxy;
import app.crypto.AndroidUtils;

final class PasswordConfirmClickListener implements DialogInterface.OnClickListener {
	final TradeTransferPage page;
	private final EditText passwordInput;
	private final EditText confirmInput;
	private final String type;
	private final String account;

	PasswordConfirmClickListener(TradeTransferPage paramTradeTransferPage,
			EditText paramEditText1, EditText paramEditText2, String paramString1,
			String paramString2) {
		this.page = paramTradeTransferPage;
		this.passwordInput = paramEditText1;
		this.confirmInput = paramEditText2;
		this.type = paramString1;
		this.account = paramString2;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		String str1 = this.passwordInput.getText().toString();
		String str2 = this.confirmInput.getText().toString();
		// Only the exact empty string fails, so spaces count as input. On failure the dialog is
		// not cancelled here, and the keyboard is hidden before the toast.
		if ((str1.equals("")) || (str2.equals(""))) {
			AndroidUtils
					.hideKeyboard(this.page.context);
			ActivityProxy
					.showToast("密码信息不能为空");
		} else {
			// The dialog is cancelled before the submit, and the submit runs only while
			// DialogHelper.isConnected returns false.
			paramDialogInterface.cancel();
			if (!DialogHelper.isConnected())
				TradeTransferPage.submitTransfer(
						this.page, this.type, this.account,
						str1, str2);
		}
	}
}
