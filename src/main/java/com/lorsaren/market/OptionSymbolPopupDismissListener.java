/*
 * When the popup is dismissed, re-enables the title bar's back, refresh and search controls and
 * then calls OptionSymbolListActivity.showFoldIcon.
 */
package com.lorsaren.market;

import android.widget.PopupWindow;

final class OptionSymbolPopupDismissListener implements PopupWindow.OnDismissListener
{
    final OptionSymbolListActivity activity;

    OptionSymbolPopupDismissListener(final OptionSymbolListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss()
    {
        activity.titleLayout.setBackEnabled(true);
        activity.titleLayout.setRefreshEnabled(true);
        activity.titleLayout.setSearchEnabled(true);

        OptionSymbolListActivity.showFoldIcon(activity);
    }
}
