package com.lorsaren.market;

/**
 * Ends the pull-to-refresh of the list; posted 5 s after a pull.
 */
final class ListRefreshRunnable implements Runnable {
    final WholeSelfListActivity activity;

    ListRefreshRunnable(WholeSelfListActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.refreshHelper.finishRefresh();
    }

}
