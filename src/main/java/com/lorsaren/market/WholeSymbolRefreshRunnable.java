package com.lorsaren.market;

/**
 * Ends the pull-to-refresh of the list; posted 5 s after a pull.
 */
final class WholeSymbolRefreshRunnable implements Runnable {
    final WholeSymbolListActivity activity;

    WholeSymbolRefreshRunnable(WholeSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.refreshHelper.finishRefresh();
    }

}
