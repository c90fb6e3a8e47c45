/*
 * Passes each dialog button click on to a wrapped listener, which may be null.
 */
package com.trading;

import android.content.DialogInterface;

/**
 * Chained listener that wraps another listener and forwards click events.
 */
final class ChainedClickListener implements DialogInterface.OnClickListener {

    private final DialogInterface.OnClickListener listener;

    ChainedClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // showConfirm passes null, so this check turns the click into a no-op instead of a failed
        // call.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
