/*
 * Runnable that, when run, shows message 6 through ActivityProxy.showMessageId; it is constructed
 * with a TaxisTableActivity.
 */
package com.lorsaren.market.update;

import com.lorsaren.support.ActivityProxy;

final class RefreshRunnable
  implements Runnable
{
  final TaxisTableActivity activity;

  RefreshRunnable(TaxisTableActivity paramTaxisTableActivity)
  {
    this.activity = paramTaxisTableActivity;
  }

  @Override
  public final void run()
  {
    ActivityProxy.showMessageId(6);
  }
}
