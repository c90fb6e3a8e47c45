/*
 * Confirm button handler. It applies the average parameters through the activity class's static
 * applyAverageParams, reports the result to the caller, and then closes the screen with an
 * animation.
 */
package com.lorsaren.market;

import android.view.View;

final class PriceOffsetConfirmClickListener implements View.OnClickListener {
    final KlineAveragePriceOffsetSettingActivity activity;

    PriceOffsetConfirmClickListener(KlineAveragePriceOffsetSettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        KlineAveragePriceOffsetSettingActivity klineAveragePriceOffsetSettingActivity = this.activity;
        KlineAveragePriceOffsetSettingActivity.applyAverageParams();
        // Returns RESULT_OK (-1) after applyAverageParams has run, then closes the screen.
        this.activity.setResult(-1);
        this.activity.finishWithAnimation();
    }

}
