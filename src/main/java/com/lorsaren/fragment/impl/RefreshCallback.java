/*
 * Connects pull-to-refresh to the K-line fragment. A pull calls fragment.refresh(), and pulling is
 * allowed only while the chart view is not busy, animating, scrolling or dragging.
 */
package com.lorsaren.fragment.impl;

import com.lorsaren.market.pr.PullListener;

/**
 * 下拉刷新回调
 */
final class RefreshCallback implements PullListener {

    final KLineFragment fragment;

    RefreshCallback(final KLineFragment that) {
        fragment = that;
    }

    @Override
    public final void onPullRefresh() {
        fragment.refresh();
    }

    @Override
    public final boolean canPull() {
        return !fragment.klineView.isBusy() && !fragment.klineView.isAnimating()
                && !fragment.klineView.isScrolling()
                && !fragment.klineView.isDragging();
    }
}
