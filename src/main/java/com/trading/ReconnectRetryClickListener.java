/*
 * Reconnects the trade connection, then the app session's connection unless it is offline or
 * already connecting, and finally clears loginPending.
 */
package com.trading;

import android.content.DialogInterface;

import com.brivelio.render.AppSession;
import com.brilaria.session.TradeManager;

/**
 * Listener for the Reconnect Retry button in a dialog.
 */
final class ReconnectRetryClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TradeManager.getInstance().connection.reconnect();
        // The session connection is left alone in offline mode or while an attempt is already
        // under way.
        if (!AppSession.getInstance().offlineMode) {
            if (!AppSession.getInstance().connection.connecting) {
                AppSession.getInstance().connection.reconnect();
            }
        }
        TradeManager.getInstance().loginPending = false;
    }
}
