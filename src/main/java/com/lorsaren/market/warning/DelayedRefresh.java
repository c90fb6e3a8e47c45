package com.lorsaren.market.warning;

import android.content.DialogInterface;

/**
 * OK of the "warning added" dialog: closes it and shows my warnings, which now list the new one.
 */
final class DelayedRefresh implements DialogInterface.OnClickListener {

    final QuoteEarlyWarning activity;

    DelayedRefresh(QuoteEarlyWarning activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.showMyWarningFragment();
    }
}
