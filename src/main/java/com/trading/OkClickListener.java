package com.trading;

import android.content.DialogInterface;

import com.lorsaren.support.ActivityProxy;

/**
 * Listener for the OK button in a dialog.
 */
final class OkClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Posts message id 12345, the same id the Exit listeners post.
        ActivityProxy.showMessageId(12345);
    }
}
