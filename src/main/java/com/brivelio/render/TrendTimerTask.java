package com.brivelio.render;

import java.util.TimerTask;

/**
 * Carries the trend into the current minute while no pushes arrive.
 */
final class TrendTimerTask extends TimerTask
{
    private final TrendManager manager;

    TrendTimerTask(final TrendManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        TrendManager.extendToCurrentMinute(this.manager);
    }
}
