/*
 * Runnable that requests quotes for the front page's currently visible symbols through its quote
 * manager, passing the fixed values 0 and 1009.
 */
package com.lorsaren.fragment.impl;

final class TaxisDelayedLoadTask
    implements Runnable
{

    TaxisDelayedLoadTask(TaxisFrontPageView taxisfrontpageview)
    {
        view = taxisfrontpageview;
    }

    @Override
    public final void run()
    {
        view.quoteManager.requestQuotes(view.collectVisibleSymbols(), 0, 1009);
    }

    final TaxisFrontPageView view;
}
