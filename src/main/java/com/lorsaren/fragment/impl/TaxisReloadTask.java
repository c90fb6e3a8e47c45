package com.lorsaren.fragment.impl;

/**
 * Posted runnable that clears the front page's refreshing guard, 2 s after a load.
 */
final class TaxisReloadTask
    implements Runnable
{

    TaxisReloadTask(TaxisFrontPageView taxisfrontpageview)
    {
        view = taxisfrontpageview;
    }

    @Override
    public final void run()
    {
        TaxisFrontPageView.clearRefreshing(view);
    }

    final TaxisFrontPageView view;
}
