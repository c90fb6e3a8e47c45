/*
 * Subscribes the activity's session to the quotes currently visible, passing 0 as the second
 * argument; the load task posts it 250 ms after setup.
 */
package com.lorsaren.market;

final class WholeSymbolDelayedRefreshRunnable implements Runnable {
    final WholeSymbolLoadTask owner;

    WholeSymbolDelayedRefreshRunnable(WholeSymbolLoadTask owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.activity.session.subscribe(this.owner.activity.getVisibleQuotes(), 0);
    }

}
