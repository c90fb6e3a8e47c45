package com.lorsaren.market;

import android.widget.PopupWindow;

/**
 * When the sub-market popup closes, restores the title arrow to enabled, visible and highlighted,
 * then refreshes the symbols.
 */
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
        activity.titleLayout.setArrowEnabled(true);
        activity.titleLayout.setArrowVisible(true);
        activity.titleLayout.setArrowHighlight(true);

        OptionSymbolListActivity.refreshSymbols(activity);
    }
}
