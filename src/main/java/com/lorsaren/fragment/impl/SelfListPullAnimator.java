/*
 * Pull-to-refresh listener for the self list. It rotates the helper's indicator about its centre
 * on each state change and copies the refresh view's refreshing flag into the fragment.
 */
package com.lorsaren.fragment.impl;

import android.view.animation.Animation;

import com.lorsaren.market.pr.PullRefreshHelper;
import com.lorsaren.market.pr.RefreshListener;
import com.lorsaren.market.pr.RefreshableView2;

final class SelfListPullAnimator
    implements RefreshListener
{

    SelfListPullAnimator(SelfListFragment selflistfragment, PullRefreshHelper pullrefreshhelper)
    {
        fragment = selflistfragment;
        animatorHolder = pullrefreshhelper;
    }

    @Override
    public final void onStateChanged(int i)
    {
        // The pivot is half the helper's width and height, for example (24, 24) for a 48 by 48
        // view; the same state goes to both calls.
        Animation animation = RefreshableView2.createRotateAnimation(animatorHolder.getWidth() / 2, animatorHolder.getHeight() / 2, i);
        animatorHolder.startAnimation(animation, i);
    }

    @Override
    public final void onRefreshStateChanged(RefreshableView2 refreshableview2)
    {
        // loaded mirrors isRefreshing(). While it is true, long-press menus on the list are refused.
        fragment.loaded = refreshableview2.isRefreshing();
    }

    private final PullRefreshHelper animatorHolder;
    final SelfListFragment fragment;
}
