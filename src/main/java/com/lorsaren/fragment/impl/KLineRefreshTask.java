package com.lorsaren.fragment.impl;

/**
 * 隐藏指标周期布局
 */
final class KLineRefreshTask implements Runnable {

    final KLineFragment fragment;

    KLineRefreshTask(final KLineFragment that) {
        fragment = that;
    }

    @Override
    public final void run() {
        // Reads indexCycleLayout when run, so the fragment's current layout is hidden.
        fragment.indexCycleLayout.hide();
    }
}
