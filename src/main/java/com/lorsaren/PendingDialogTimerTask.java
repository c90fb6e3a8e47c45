/*
 * Timer task that AbstractActivity.onResume schedules every second. Each run shows the oldest
 * queued dialog. Once the queue is empty, or on any exception, it cancels its own timer.
 */
package com.lorsaren;

import com.lorsaren.support.ActivityProxy;

import java.util.TimerTask;

final class PendingDialogTimerTask extends TimerTask {

	final AbstractActivity activity;

	PendingDialogTimerTask(AbstractActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Runs on the Timer's own thread, not the main thread.
		try {
			if (this.activity.pendingDialogs.size() > 0) {
				// remove takes from the head, so dialogs come out in the order they were queued.
				PendingDialogMessage message = this.activity.pendingDialogs
						.remove();
				String messageText = message.getMessageText();
				// checkNetworkAvailable queues entries with empty text, and showNetworkErrorDialog
				// queues them with text.
				if (messageText.equals("")) {
					ActivityProxy.showMessageId(message.getMessageType());
				} else {
					ActivityProxy.showDialog(messageText, message.getMessageType());
				}
			} else {
				this.activity.cancelTimer();
			}
		} catch (Exception e) {
			this.activity.cancelTimer();
		}
	}
}
