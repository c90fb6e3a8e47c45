/*
 * Hides the soft keyboard for the fragment's activity when clicked. The clicked view is not
 * examined and nothing else happens.
 */
package com.lorsaren.trade;

import android.view.View;

import app.crypto.AndroidUtils;

final class TradeHelpClickListener implements View.OnClickListener {
  final TradeFragment fragment;
  
  TradeHelpClickListener(final TradeFragment sender) {
    fragment = sender;
  }
  
  @Override
  public final void onClick(final View src) {
    AndroidUtils.hideKeyboard(fragment.getActivity());
  }
};
