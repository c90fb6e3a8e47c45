package com.lorsaren.system;

import android.view.View;

import com.lorsaren.AbstractActivity;
import com.lorsaren.support.ActivityProxy;

/**
 * Submit of the register screen: an 11-digit phone number and a chosen company are required; the
 * request goes to the auth server, which starts the 60 s resend countdown.
 */
final class RegisterSubmitListener implements View.OnClickListener {
	final JQuoteSendMessage activity;

	RegisterSubmitListener(JQuoteSendMessage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phone = this.activity.phoneInput.getText().toString().trim();
		if (!PhoneTextWatcher.isPhoneNumber(phone)) {
			ActivityProxy.showToast("请输入正确的手机号码！");
			return;
		}
		if ("".equals(this.activity.companyId)) {
			ActivityProxy.showToast("请选择期货公司！");
			return;
		}
		JQuoteSendMessage.hideSoftKeyboard(this.activity);
		if (AbstractActivity.getRequestManager().authenticate(phone, this.activity.companyId)) {
			this.activity.submitButton.setEnabled(false);
			ActivityProxy.showMessageId(86);
		} else {
			ActivityProxy.showToast("网络连接失败，请稍后重试！");
		}
	}
}
