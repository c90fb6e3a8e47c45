/*
 * Dialog button that opens QuoteEarlyWarning through the panel, which sends an iType extra of
 * 5501.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

import com.lorsaren.market.warning.QuoteEarlyWarning;

final class OpenWarningListener implements DialogInterface.OnClickListener {
	final WarningTriggerPanel owner;

	OpenWarningListener(WarningTriggerPanel owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		WarningTriggerPanel.openActivity(owner, QuoteEarlyWarning.class);
	}
}
