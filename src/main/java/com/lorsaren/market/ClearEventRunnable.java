/*
 * Posted by the panel after it clears warnings; it tracks analytics event 5502 only when the
 * panel's mode is 2.
 */
package com.lorsaren.market;

import com.lorsaren.analytics.AnalyticsUtil;

final class ClearEventRunnable implements Runnable {
	final WarningTriggerPanel owner;

	ClearEventRunnable(WarningTriggerPanel owner) {
		this.owner = owner;
	}

	public final void run() {
		if (owner.mode == 2)
			AnalyticsUtil.track(5502);
	}
}
