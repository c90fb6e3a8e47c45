/*
 * When the popup is dismissed, sets isEmptyFlag back to false on the object that owns the
 * long-click listener.
 */
package com.lorsaren.market;

import android.widget.PopupWindow;

final class PopupDismissResetListener implements PopupWindow.OnDismissListener {
    final ItemLongClickListener owner;

    PopupDismissResetListener(ItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        this.owner.owner.isEmptyFlag = false;
    }

}
