/*
 * Runnable that MyWarningList posts to retry a refresh; running it passes the stored event code to
 * ActivityProxy.showMessageId.
 */
package com.lorsaren.market.warning;

import com.lorsaren.support.ActivityProxy;

final class WarningRefreshTask implements Runnable {

    private final int type;
    final MyWarningList owner;

    WarningRefreshTask(MyWarningList owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void run() {
        ActivityProxy.showMessageId(this.type);
    }

}
