/*
 * Debounces edits of a settings field: each non-empty change cancels the pending backListener
 * task, stores the new text in it and reposts it one second later, so only the last text in a
 * burst is saved.
 */
package com.lorsaren.trade;

import android.text.Editable;
import android.text.TextWatcher;

/** 交易设置文本改变后，延迟 1 秒提交 */
final class TradeSettingPwdConfirmWatcher implements TextWatcher {

    final TradeSettingActivity activity;

    TradeSettingPwdConfirmWatcher(TradeSettingActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
        // Empty text neither posts nor cancels, so an earlier pending value still runs. For
        // example, typing 1 and then 12 within a second runs once, with 12.
        if (!editable.toString().equals("")) {
            this.activity.getHandler().removeCallbacks(this.activity.backListener);
            this.activity.backListener.setPendingText(editable.toString());
            this.activity.getHandler().postDelayed(this.activity.backListener, 1000L);
        }
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
