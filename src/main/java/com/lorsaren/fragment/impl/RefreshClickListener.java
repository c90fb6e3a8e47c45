/*
 * Forwards a click to the fragment's updateHelper, read at click time, and asks it to refresh.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

/**
 * 刷新点击监听器
 */
final class RefreshClickListener implements View.OnClickListener {

    final KLineFragment fragment;

    RefreshClickListener(final KLineFragment that) {
        fragment = that;
    }

    @Override
    public final void onClick(final View paramView) {
        fragment.updateHelper.refresh();
    }
}
