/*
 * Scroll listener for the taxis page that removes the quote manager's trend-ready listener when
 * scrolling starts and requests a quote push when it stops.
 */
package com.lorsaren.fragment.impl;

import com.brivelio.render.data.TrendReadyListener;
import com.lorsaren.widget.OnScrollStateListener;

final class TaxisPageCallback
    implements OnScrollStateListener
{

    TaxisPageCallback(TaxisFrontPageView taxisfrontpageview)
    {
        view = taxisfrontpageview;
    }

    @Override
    public final void onScrollStarted()
    {
        view.quoteManager.setTrendReadyListener((TrendReadyListener) null);
    }

    @Override
    public final void onScrollStopped()
    {
        view.requestPush();
    }

    final TaxisFrontPageView view;
}
