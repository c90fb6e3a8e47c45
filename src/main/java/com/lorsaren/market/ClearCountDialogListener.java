/*
 * Dialog button handler that passes its panel to WarningTriggerPanel.dismissWarnings and does
 * nothing else.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

final class ClearCountDialogListener implements android.content.DialogInterface.OnClickListener {
	final WarningTriggerPanel owner;

	ClearCountDialogListener(WarningTriggerPanel owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		WarningTriggerPanel.dismissWarnings(owner);
	}
}
