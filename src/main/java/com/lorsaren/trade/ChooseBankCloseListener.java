/*
 * Click handler that closes the bank picker through the activity's finishWithAnimation and leaves
 * selectedIndex as it was.
 */
package com.lorsaren.trade;

import android.view.View;

final class ChooseBankCloseListener implements View.OnClickListener {
  final TradeChooseBankActivity activity;
  
  ChooseBankCloseListener(final TradeChooseBankActivity sender) {
    activity = sender;
  }
  
  @Override
  public final void onClick(final View v) {
    activity.finishWithAnimation();
  }
};
