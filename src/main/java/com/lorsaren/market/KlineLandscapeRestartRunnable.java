/*
 * Logs the restart step, makes the activity's chart view recompute its K-line parameters, and then
 * shows message id 6 through the activity proxy.
 */
package com.lorsaren.market;

import app.log.AppLog;

import com.lorsaren.support.ActivityProxy;

final class KlineLandscapeRestartRunnable implements Runnable {
    final KlineLandscapeActivity activity;

    KlineLandscapeRestartRunnable(KlineLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppLog.info("Land", "onRestart:->mKlineView.calcuKLineParas");
        this.activity.klineView.calculateKLineParams();
        ActivityProxy.showMessageId(6);
    }

}
