package com.lorsaren.market;

/**
 * Ends the pull-to-refresh of the list; posted 5 s after a pull.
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
        activity.refreshHelper.finishRefresh();
    }
}
