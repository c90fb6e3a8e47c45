/*
 * Dialog button handler that ends the risk tip activity with RESULT_OK. It ignores the which
 * argument, so every button it is attached to has the same effect.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.content.DialogInterface;

final class RiskTipDismissListener implements DialogInterface.OnClickListener {
  final RiskTipActivity activity;
  
  RiskTipDismissListener(final RiskTipActivity sender) {
    activity = sender;
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
}
