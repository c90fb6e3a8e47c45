/*
 * Runnable that asks the taxis front page to request a quote push when run.
 */
package com.lorsaren.fragment.impl;

final class TaxisRefreshTask
    implements Runnable
{

    TaxisRefreshTask(TaxisFrontPageView taxisfrontpageview)
    {
        view = taxisfrontpageview;
    }

    @Override
    public final void run()
    {
        view.requestPush();
    }

    final TaxisFrontPageView view;
}
