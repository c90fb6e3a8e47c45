package com.brivelio.render;

import java.util.TimerTask;

/**
 * The auth exchange's 5-minute timeout: the worker is given up.
 */
final class SettingAdapter extends TimerTask {
    private final LoginClient client;

    SettingAdapter(final LoginClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        this.client.onGiveUp();
    }
}
