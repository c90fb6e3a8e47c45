package com.lorsaren.market;

/**
 * Triggers one refresh through the activity's refresh helper.
 */
final class OptionSymbolRefreshRunnable implements Runnable
{
    final OptionSymbolListActivity activity;

    OptionSymbolRefreshRunnable(final OptionSymbolListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.refreshHelper.refresh();
    }
}
