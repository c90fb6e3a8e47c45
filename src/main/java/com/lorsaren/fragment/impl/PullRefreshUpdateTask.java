/*
 * Runnable that reloads the self-list fragment's data; SelfListPullCallback posts it right away
 * when a pull fires.
 */
package com.lorsaren.fragment.impl;

final class PullRefreshUpdateTask
    implements Runnable
{

    PullRefreshUpdateTask(SelfListPullCallback selflistpullcallback)
    {
        owner = selflistpullcallback;
    }

    @Override
    public final void run()
    {
        owner.fragment.refresh();
    }

    final SelfListPullCallback owner;
}
