/*
 * Handler whose handleMessage does nothing; the panel uses it only to post delayed runnables.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

final class PanelHandler extends Handler {
	final WarningTriggerPanel owner;

	PanelHandler(WarningTriggerPanel owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message message) {

	}
}
