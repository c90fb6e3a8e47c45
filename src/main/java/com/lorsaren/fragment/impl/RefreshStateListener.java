/*
 * Starts the refresh animation on the given view when the callback reports true; a false state
 * does nothing here.
 */
package com.lorsaren.fragment.impl;

import com.lorsaren.market.pr.RefreshableView2;
import com.lorsaren.view.RefreshStateCallback;

/**
 * 刷新状态回调
 */
final class RefreshStateListener implements RefreshStateCallback {

    private final RefreshableView2 refreshView;

    final KLineFragment fragment;

    RefreshStateListener(final KLineFragment that, final RefreshableView2 view) {
        fragment = that;
        refreshView = view;
    }

    @Override
    public final void onStateChanged(final boolean state) {
        if (state) {
            refreshView.startRefresh();
        }
    }
}
