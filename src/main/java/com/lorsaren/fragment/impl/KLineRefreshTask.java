package com.lorsaren.fragment.impl;

/**
 * 重置指标周期布局（恢复当前周期的选中项）
 */
final class KLineRefreshTask implements Runnable {

    final KLineFragment fragment;

    KLineRefreshTask(final KLineFragment that) {
        fragment = that;
    }

    @Override
    public final void run() {
        // Reads indexCycleLayout when run, so the fragment's current layout is reset.
        fragment.indexCycleLayout.resetCycle();
    }
}
