/*
 * Switches the warning screen between its add-warning and my-warnings tabs when the radio
 * selection changes. The soft keyboard is hidden first, so any other checked id only hides the
 * keyboard.
 */
package com.lorsaren.market.warning;

import android.widget.RadioGroup;

import com.lorsaren.yonganqihuo.R;

/**
 * Tab switch of the warning screen: add a warning or my warnings.
 */
final class ServerConnection implements RadioGroup.OnCheckedChangeListener {

    final QuoteEarlyWarning activity;

    ServerConnection(QuoteEarlyWarning activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        this.activity.hideKeyboard();
        if (checkedId == R.id.rbAddWarn) {
            this.activity.showAddWarningFragment();
        } else if (checkedId == R.id.rbMylist) {
            this.activity.showMyWarningFragment();
        }
    }
}
