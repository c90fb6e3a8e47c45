package com.lorsaren.system;

/**
 * After the "registration failed" toast: the toast goes and the number may be sent again.
 */
final class ClickHandler implements Runnable {
	final JQuoteSendMessage activity;

	ClickHandler(JQuoteSendMessage activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.toast.cancel();
		this.activity.submitButton.setEnabled(true);
	}
}
