/*
 * When the popup it is attached to closes, however that happens, calls restoreTitleBar on the list
 * activity.
 */
package com.lorsaren.market;

import android.widget.PopupWindow;

final class WholeSymbolPopupDismissListener implements PopupWindow.OnDismissListener {
    final WholeSymbolListActivity activity;

    WholeSymbolPopupDismissListener(WholeSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        this.activity.restoreTitleBar();
    }

}
