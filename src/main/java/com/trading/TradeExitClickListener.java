package com.trading;

import android.content.DialogInterface;

import com.brilaria.session.TradeManager;
import com.lorsaren.support.ActivityProxy;

/**
 * Listener for the Trade Exit button in a dialog.
 */
final class TradeExitClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Posts message id 34849, then clears TradeManager's loginPending flag.
        ActivityProxy.showMessageId(34849);
        TradeManager.getInstance().loginPending = false;
    }
}
