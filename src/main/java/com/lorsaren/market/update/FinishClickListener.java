/*
 * Click handler that calls TaxisTableActivity.beforeFinish on the stored activity and then
 * finishes it, so that step always runs before the screen closes.
 */
package com.lorsaren.market.update;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final TaxisTableActivity activity;

  FinishClickListener(TaxisTableActivity paramTaxisTableActivity)
  {
    this.activity = paramTaxisTableActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    TaxisTableActivity.beforeFinish(this.activity);
    this.activity.finish();
  }
}
