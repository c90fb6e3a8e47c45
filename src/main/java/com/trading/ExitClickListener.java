package com.trading;

import android.content.DialogInterface;

import com.lorsaren.support.ActivityProxy;

/**
 * Listener for the Exit button in a dialog.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Posts message id 12345 through ActivityProxy, the same id as OkClickListener.
        ActivityProxy.showMessageId(12345);
    }
}
