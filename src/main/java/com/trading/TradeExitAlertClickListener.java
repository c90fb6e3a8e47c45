package com.trading;

import android.content.DialogInterface;

import com.brilaria.session.TradeManager;
import com.lorsaren.support.ActivityProxy;

/**
 * Listener for the Trade Exit button in an alert dialog.
 */
final class TradeExitAlertClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Same actions as TradeExitClickListener: posts id 34849 and clears loginPending.
        ActivityProxy.showMessageId(34849);
        TradeManager.getInstance().loginPending = false;
    }
}
