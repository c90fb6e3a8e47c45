/*
 * Timer task that calls start on the landscape activity on each run. It runs on the Timer's own
 * thread, not the UI thread.
 */
package com.lorsaren.market;

import java.util.TimerTask;

final class LandscapeRefreshTimerTask extends TimerTask {
    final LandscapeActivity activity;

    LandscapeRefreshTimerTask(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.activity.start();
    }

}
