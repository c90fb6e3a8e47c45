/*
 * Reconnects only while pendingReconnect is set.
 */
package com.lorsaren;

// 软键盘收起后执行被推迟的重连
final class PendingReconnectRunnable implements Runnable {
	final JMain main;

	PendingReconnectRunnable(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void run() {
		if (this.main.pendingReconnect) {
			// Cleared before reconnecting, so a second run of this runnable does not reconnect
			// again.
			this.main.pendingReconnect = false;
			this.main.quoteManager.connection.reconnect();
		}
	}
}
