/*
 * Negative button of the exit dialog. It only dismisses the dialog, so choosing it leaves the
 * AbstractActivity open and running.
 */
package com.lorsaren;

import android.content.DialogInterface;

/**
 * Exit dialog negative button: only closes the dialog.
 */
final class AbstractActivityDismissClickListener implements android.content.DialogInterface.OnClickListener {
	final AbstractActivity activity;

	AbstractActivityDismissClickListener(AbstractActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
