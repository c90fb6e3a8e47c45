package com.lorsaren.fragment.impl;

/**
 * Posted runnable that runs the front page's access$2700 step.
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
        TaxisFrontPageView.access$2700(view);
    }

    final TaxisFrontPageView view;
}
