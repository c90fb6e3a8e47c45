/*
 * Runnable wrapper that reloads the self-list fragment by calling its refresh method when run.
 */
package com.lorsaren.fragment.impl;

final class SelfListRefreshTask
    implements Runnable
{

    SelfListRefreshTask(SelfListFragment selflistfragment)
    {
        fragment = selflistfragment;
    }

    @Override
    public final void run()
    {
        fragment.refresh();
    }

    final SelfListFragment fragment;
}
