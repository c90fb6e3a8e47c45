/*
 * Requests a snapshot of the activity's currently visible rows through its session, passing 0 and
 * 1008.
 */
package com.lorsaren.market;

final class WholeSymbolSnapshotRequestRunnable implements Runnable {
    final WholeSymbolListActivity activity;

    WholeSymbolSnapshotRequestRunnable(WholeSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.session.requestSnapshot(this.activity.getVisibleQuotes(), 0, 1008);
    }

}
