/*
 * On click, calls the static OptionSymbolListActivity.openHeadDetail with the activity it was
 * built with; the clicked view itself is not used.
 */
package com.lorsaren.market;

import android.view.View;

final class OptionSymbolClickListener implements View.OnClickListener
{
    final OptionSymbolListActivity activity;

    OptionSymbolClickListener(final OptionSymbolListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        OptionSymbolListActivity.openHeadDetail(activity);
    }
}
