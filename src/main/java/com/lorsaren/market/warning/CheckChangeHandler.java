package com.lorsaren.market.warning;

import android.view.View;

/**
 * A tap on the form outside the inputs closes the soft keyboard.
 */
final class CheckChangeHandler implements View.OnClickListener {

    final SetEarlyWarning warning;

    CheckChangeHandler(SetEarlyWarning warning) {
        this.warning = warning;
    }

    @Override
    public final void onClick(View v) {
        SetEarlyWarning.hideKeyboard(this.warning);
    }
}
