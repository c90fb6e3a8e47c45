/*
 * Changes the trade password. The submit button gets a ModifyPasswordConfirmListener holding the
 * three password fields. submitPasswordChange checks those fields locally; if all checks pass, it
 * sends the change through TradeManager and swaps the button for a progress bar. The result
 * arrives as a handler message with arg1 6001. onHandleMessage then restores the button and shows
 * either a success dialog (what == 0) or a dialog with the text carried in obj.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilaria.session.TradeManager;
import com.trading.DialogHelper;
import com.lorsaren.market.FinishAnimationActivity;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;

public class ModifyTradePasswordActivity extends FinishAnimationActivity {
	/**
	 * Hidden while a change request is pending and shown again when the 6001 result arrives;
	 * progressBar does the opposite.
	 */
	Button submitButton = null;
	ProgressBar progressBar = null;

	static void submitPasswordChange(final ModifyTradePasswordActivity activity,
			final EditText oldPassword, final EditText newPassword,
			final EditText confirmNewPassword) {
		final String oldText = oldPassword.getText().toString();
		final String newText = newPassword.getText().toString();
		final String confirmText = confirmNewPassword.getText().toString();
		// Checks run in order and stop at the first failure, each with its own toast: empty old,
		// empty new, empty confirm, new equal to old, confirm different from new. For example, old
		// "a1", new "a1" and confirm "a1" stop at the fourth check.
		if ("".equals(oldText)) {
			ActivityProxy.showToast("请输入当前密码！");
		} else if ("".equals(newText)) {
			ActivityProxy.showToast("请输入新密码！");
		} else if ("".equals(confirmText)) {
			ActivityProxy.showToast("请输入确认密码！");
		} else if (newText.equals(oldText)) {
			ActivityProxy.showToast("新密码不能与旧密码相同！");
		} else if (!confirmText.equals(newText)) {
			ActivityProxy.showToast("新密码与确认密码不一致，请重新输入！");
			// Only a mismatch clears a field, and only the confirm field; every other failure
			// leaves the input as typed.
			confirmNewPassword.setText("");
		} else {
			// The request goes out only after every check passes. The screen then waits for
			// onHandleMessage to undo the visibility swap.
			TradeManager.getInstance().changePassword(oldText, newText);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.submitButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onHandleMessage(final Message msg) {
		switch (msg.arg1) {
		case 6001:
			// obj is read as a String before what is checked, and only the failure branch uses it,
			// as the dialog text.
			final String arg1 = (String) msg.obj;
			progressBar.setVisibility(View.GONE);
			submitButton.setVisibility(View.VISIBLE);

			// A what value of 0 counts as success; any other value shows obj's text in a dialog
			// with no click handler.
			if (msg.what == 0) {
				DialogHelper.showConfirmDialog(
						ModifyTradePasswordActivity.this, getText(
								R.string.hint_trade_pwd_modify_success)
								.toString(),
						new ModifyPasswordSuccessListener(this));
			} else {
				DialogHelper.showConfirmDialog(
						(Context) ModifyTradePasswordActivity.this, arg1,
						(DialogInterface.OnClickListener) null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade_modify_password_main);

		final TextView title = (TextView) findViewById(R.id.title_id);
		final ImageButton backBtn = (ImageButton) findViewById(R.id.back_id);
		final TextView backTex = (TextView) findViewById(R.id.back_text_id);

		title.setText(R.string.trade_setting_modify_password_title);
		backTex.setText(R.string.netsetting);

		final ModifyPasswordClickListener2 cancel_listener = new ModifyPasswordClickListener2(
				this);
		// The back icon and the back text share one listener.
		backBtn.setOnClickListener(cancel_listener);
		backTex.setOnClickListener(cancel_listener);

		final EditText oldPassword = (EditText) findViewById(R.id.old_password_id);
		final EditText newPassword = (EditText) findViewById(R.id.new_password_id);
		final EditText confirmNewPassword = (EditText) findViewById(R.id.confirm_new_password_id);

		final Button submitBtn = (Button) findViewById(R.id.submit_id);
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setOnClickListener(new ModifyPasswordConfirmListener(this,
				oldPassword, newPassword, confirmNewPassword));
		// Kept in a field so submitPasswordChange and onHandleMessage can toggle its visibility.
		submitButton = submitBtn;

		progressBar = (ProgressBar) findViewById(R.id.more_pb_loading);
	}
}
