/*
 * When the FastTradeMenu opened by OptionSymbolLongClickListener is dismissed, clears the
 * activity's locked flag, which that listener set to true just before showing the menu.
 */
package com.lorsaren.market;

import android.widget.PopupWindow;

final class LongClickPopupDismissListener implements PopupWindow.OnDismissListener
{
    final OptionSymbolLongClickListener parent;

    LongClickPopupDismissListener(final OptionSymbolLongClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onDismiss()
    {
        parent.activity.locked = false;
    }
}
