package com.lorsaren.market.warning;

import android.view.View;

/**
 * A tap outside the inputs closes the soft keyboard.
 */
final class WarnLayoutClickListener implements View.OnClickListener {

    final QuoteEarlyWarning activity;

    WarnLayoutClickListener(QuoteEarlyWarning activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideKeyboard();
    }
}
