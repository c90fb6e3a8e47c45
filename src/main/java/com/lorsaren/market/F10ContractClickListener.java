/*
 * Forwards every click on the view it is attached to into F10ContractActivity.onBackClicked, and
 * does nothing else.
 */
package com.lorsaren.market;

import android.view.View;

final class F10ContractClickListener implements View.OnClickListener {

    final F10ContractActivity activity;

    F10ContractClickListener(F10ContractActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.onBackClicked();
    }
}
