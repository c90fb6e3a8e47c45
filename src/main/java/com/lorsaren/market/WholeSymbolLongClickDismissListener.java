/*
 * Passed to the fast-trade menu by the long-press handler; when dismissed it sets the list
 * activity's isEmptyFlag back to false.
 */
package com.lorsaren.market;

import android.widget.PopupWindow;

final class WholeSymbolLongClickDismissListener implements PopupWindow.OnDismissListener {
    final WholeSymbolItemLongClickListener owner;

    WholeSymbolLongClickDismissListener(WholeSymbolItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        this.owner.activity.isEmptyFlag = false;
    }

}
