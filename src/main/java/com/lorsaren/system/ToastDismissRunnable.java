/*
 * Runs toast.cancel() on the activity's shared toast field, which must hold a toast when posted.
 */
package com.lorsaren.system;

/**
 * Removes the register screen's toast.
 */
final class ToastDismissRunnable implements Runnable {
	final JQuoteSendMessage activity;

	ToastDismissRunnable(JQuoteSendMessage activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.toast.cancel();
	}
}
