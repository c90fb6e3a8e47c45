package com.brivelio.render;

import java.util.TimerTask;

/**
 * Ends the wait that KlineDataManager.scheduleWait started, so pushes update the K-line again.
 */
final class ResetWaitTask extends TimerTask
{
    private final KlineDataManager manager;

    ResetWaitTask(final KlineDataManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.waitingRealtime = false;
    }
}
