/*
 * Clears the trade manager's loginPending flag whenever this dialog closes, whichever way it is
 * dismissed.
 */
package com.trading;

import android.content.DialogInterface;

import com.brilaria.session.TradeManager;

/**
 * Listener to handle reconnect dialog dismiss events.
 */
final class ReconnectDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        TradeManager.getInstance().loginPending = false;
    }
}
