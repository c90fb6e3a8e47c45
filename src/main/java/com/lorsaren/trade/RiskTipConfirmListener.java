/*
 * Reports agreement to the fragment's listener, passing 1 when the no-more-hint box is checked and
 * 0 otherwise. Does nothing when no listener is set.
 */
package com.lorsaren.trade;

import android.view.View;

final class RiskTipConfirmListener implements View.OnClickListener {
  final RiskTipFragment fragment;
  
  RiskTipConfirmListener(final RiskTipFragment delegate) {
    fragment = delegate;
  }
  
  @Override
  public final void onClick(final View v) {
    if (fragment.listener != null) {
      fragment.listener.setAgreed(fragment.cbnomorehint.isChecked() ? 1 : 0);
    }
  }
  
}
