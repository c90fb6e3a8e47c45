package com.trading;

import android.content.DialogInterface;

/**
 * Listener to reset flags when a dialog is dismissed.
 */
final class ResetFlagDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Undoes showNetworkError's flag and name so the next error shows a dialog.
        com.lorsaren.support.state.ActivityState.networkDialogShowing = false;
        DialogHelper.lastActivityName = "";
    }
}
