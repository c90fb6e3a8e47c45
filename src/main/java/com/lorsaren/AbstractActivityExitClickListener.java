/*
 * Positive-button handler of the exit dialog: it logs out and ends the process through
 * logoutAndExit.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class AbstractActivityExitClickListener implements android.content.DialogInterface.OnClickListener {
	final AbstractActivity activity;

	AbstractActivityExitClickListener(AbstractActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		this.activity.logoutAndExit();
	}
}
