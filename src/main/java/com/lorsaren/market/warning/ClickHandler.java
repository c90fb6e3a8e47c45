package com.lorsaren.market.warning;

import android.content.DialogInterface;

import com.brivelio.render.AppSession;
import com.lorsaren.support.ActivityProxy;

/**
 * OK of the "delete all" confirmation: the session forgets its warning lists and fired warnings,
 * and message 1152 empties the table.
 */
final class ClickHandler implements DialogInterface.OnClickListener {

    final QuoteEarlyWarning activity;

    ClickHandler(QuoteEarlyWarning activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppSession session = this.activity.dataManager;
        session.unfiredWarnings = null;
        session.historyWarnings = null;
        session.clearWarnings();
        ActivityProxy.showMessageId(1152);
    }
}
