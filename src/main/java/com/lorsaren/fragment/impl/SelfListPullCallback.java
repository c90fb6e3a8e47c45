/*
 * Decides when the self list may be pulled, and on a pull reloads the data at once and ends the
 * refresh 2 s later.
 */
package com.lorsaren.fragment.impl;

import com.lorsaren.market.pr.PullListener;

final class SelfListPullCallback
    implements PullListener
{

    SelfListPullCallback(SelfListFragment selflistfragment)
    {
        fragment = selflistfragment;
    }

    @Override
    public final boolean canPull()
    {
        // A pull is allowed only with the first row at the top and no quick-trade popup open.
        return fragment.listView.getFirstVisiblePosition() == 0 && !fragment.pending;
    }

    @Override
    public final void onPullRefresh()
    {
        SelfListFragment.handler.post(new PullRefreshUpdateTask(this));
        SelfListFragment.handler.postDelayed(new PullRefreshDoneTask(this), 2000L);
    }

    final SelfListFragment fragment;
}
