package com.brivelio.render;

import app.prefs.KlineSettings;

/**
 * The K-line line parameters being edited (main chart, sub chart) and their commit to the chart.
 */
public final class QuoteState {
    /** [0] main-chart parameters, [1] sub-chart parameters */
    private final int[][] config = new int[2][];

    public final int[][] getConfig() {
        return this.config;
    }

    /**
     * The main-chart parameters become the moving-average periods and the K-line chart is
     * worked out again.
     */
    public final void commit() {
        int[] main = this.config[0];
        if (main != null) {
            System.arraycopy(main, 0, KlineSettings.maPeriods, 0, Math.min(main.length, KlineSettings.maPeriods.length));
        }
        AppSession.getInstance().klineData.recalcAxis();
    }
}
