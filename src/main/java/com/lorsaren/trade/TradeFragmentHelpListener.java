/*
 * Click handler that only hides the soft keyboard, looking up the fragment's host activity at
 * click time.
 */
package com.lorsaren.trade;

import android.view.View;

import app.crypto.AndroidUtils;

/** 点击时关闭键盘 */
final class TradeFragmentHelpListener implements View.OnClickListener {

    final TradeFragment fragment;

    TradeFragmentHelpListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        AndroidUtils.hideKeyboard(fragment.getActivity());
    }
}
