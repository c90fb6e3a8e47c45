/*
 * Forwards a cancel click to the fragment's listener, and does nothing when no listener is set.
 */
package com.lorsaren.trade;

import android.view.View;

final class RiskTipCancelListener implements View.OnClickListener {
  final RiskTipFragment fragment;
  
  RiskTipCancelListener(final RiskTipFragment sender) {
    fragment = sender;
  }
  
  @Override
  public final void onClick(final View v) {
    if (fragment.listener != null) {
      fragment.listener.cancel();
    }
  }
  
}
