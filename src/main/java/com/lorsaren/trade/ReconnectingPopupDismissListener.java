/*
 * Dismiss callback that ReconnectingPopup.show registers; it holds the owner, and onDismiss has an
 * empty body.
 */
package com.lorsaren.trade;

import android.widget.PopupWindow;

final class ReconnectingPopupDismissListener implements PopupWindow.OnDismissListener {

    final ReconnectingPopup manager;

    ReconnectingPopupDismissListener(ReconnectingPopup pm) {
        this.manager = pm;
    }


    public final void onDismiss() {
    }
}
