package com.brivelio.render.config;

/**
 * Writes line parameters into the config that QuoteState.getConfig() gives.
 */
public final class ConfigEditor {
    private final int[][] config;

    public ConfigEditor(int[][] config) {
        this.config = config;
    }

    public final void setMainParams(int[] params) {
        this.config[0] = params.clone();
    }

    public final void setSubParams(int[] params) {
        this.config[1] = params.clone();
    }
}
