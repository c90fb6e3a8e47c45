/*
 * Requests quotes for the activity's currently visible rows through its session, passing 0 and
 * 1009.
 */
package com.lorsaren.market;

final class WholeSymbolQuoteRequestRunnable implements Runnable {
    final WholeSymbolListActivity activity;

    WholeSymbolQuoteRequestRunnable(WholeSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.session.requestQuotes(this.activity.getVisibleQuotes(), 0, 1009);
    }

}
