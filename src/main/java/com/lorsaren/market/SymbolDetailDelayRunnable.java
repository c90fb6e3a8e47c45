/*
 * When run, sends message id 3500 and then id 6 through ActivityProxy.showMessageId, in that
 * order.
 */
package com.lorsaren.market;

import com.lorsaren.support.ActivityProxy;

final class SymbolDetailDelayRunnable implements Runnable {

    final SymbolDetailActivity activity;

    SymbolDetailDelayRunnable(SymbolDetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ActivityProxy.showMessageId(3500);
        ActivityProxy.showMessageId(6);
    }
}
