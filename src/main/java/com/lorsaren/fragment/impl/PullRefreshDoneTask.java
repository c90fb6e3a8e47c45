/*
 * Runnable that ends the self-list fragment's pull-to-refresh; SelfListPullCallback posts it 2000
 * ms after a pull starts.
 */
package com.lorsaren.fragment.impl;

final class PullRefreshDoneTask
    implements Runnable
{

    PullRefreshDoneTask(SelfListPullCallback selflistpullcallback)
    {
        owner = selflistpullcallback;
    }

    @Override
    public final void run()
    {
        owner.fragment.refreshView.finishRefresh();
    }

    final SelfListPullCallback owner;
}
