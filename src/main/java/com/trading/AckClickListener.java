package com.trading;

import android.content.DialogInterface;

import com.lorsaren.support.ActivityProxy;

/**
 * Listener for the Acknowledgement (OK) button in a dialog.
 */
final class AckClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Posts message id 1111, which differs from the id used by OK and Exit.
        ActivityProxy.showMessageId(1111);
    }
}
