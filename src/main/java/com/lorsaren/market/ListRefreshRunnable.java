package com.lorsaren.market;

/**
 * Wraps refreshHelper.refresh() so it can be posted or scheduled later.
 */
final class ListRefreshRunnable implements Runnable {
    final WholeSelfListActivity activity;

    ListRefreshRunnable(WholeSelfListActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.refreshHelper.refresh();
    }

}
