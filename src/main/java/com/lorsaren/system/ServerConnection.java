package com.lorsaren.system;

/**
 * After the "registered" toast: the phone number goes back to the caller and the screen closes.
 */
final class ServerConnection implements Runnable {
	final JQuoteSendMessage activity;

	ServerConnection(JQuoteSendMessage activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JQuoteSendMessage.returnPhoneNumber(this.activity);
		this.activity.finish();
	}
}
