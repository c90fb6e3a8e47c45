package com.trading;

import android.content.DialogInterface;

import com.brivelio.render.AppSession;

/**
 * Listener for the Reconnect button in a dialog.
 */
final class ReconnectClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This reconnects only the AppSession connection, not TradeManager's connection.
        AppSession.getInstance().connection.reconnect();
    }
}
