package com.lorsaren.market.warning;

import android.content.DialogInterface;

/**
 * Cancel of the "delete all" confirmation: only closes it.
 */
final class CycleSelector implements DialogInterface.OnClickListener {

    final QuoteEarlyWarning activity;

    CycleSelector(QuoteEarlyWarning activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
