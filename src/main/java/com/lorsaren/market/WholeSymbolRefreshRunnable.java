package com.lorsaren.market;

/**
 * Wraps refreshHelper.refresh() so it can be posted to a handler.
 */
final class WholeSymbolRefreshRunnable implements Runnable {
    final WholeSymbolListActivity activity;

    WholeSymbolRefreshRunnable(WholeSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.refreshHelper.refresh();
    }

}
