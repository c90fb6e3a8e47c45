package com.lorsaren.market;

import app.log.Logger2;

import com.lorsaren.support.ActivityProxy;

final class KlineLandscapeRestartRunnable implements Runnable {
    final KlineLandscapeActivity activity;

    KlineLandscapeRestartRunnable(KlineLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Logger2.info("Land", "onRestart:->mKlineView.calcuKLineParas");
        this.activity.klineView.calculateKLineParams();
        ActivityProxy.showMessageId(6);
    }

}
