package com.trading;

import android.content.DialogInterface;

import com.lorsaren.support.ActivityProxy;

/**
 * Listener for the Exit button in a dialog.
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Posts message id 12345, the same as ExitClickListener, from the network dialog.
        ActivityProxy.showMessageId(12345);
    }
}
