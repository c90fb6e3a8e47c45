package com.trading;

import android.content.DialogInterface;

import com.brilaria.session.TradeManager;

/**
 * Listener for the Relogin button in a dialog.
 */
final class RelogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before reconnect is called, so reconnect sees it as false.
        TradeManager.getInstance().loginPending = false;
        TradeManager.getInstance().reconnect();
    }
}
