package com.lorsaren.market.warning;

/**
 * Opens the my-warnings tab; posted 500 ms after a start with iType 5501.
 */
final class SettingAdapter implements Runnable {

    final QuoteEarlyWarning activity;

    SettingAdapter(QuoteEarlyWarning activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showMyWarningFragment();
    }
}
