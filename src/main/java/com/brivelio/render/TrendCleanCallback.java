/*
 * Expiry listener for a TrendManager. When the manager's service is on page type 33792, it
 * reinitialises the manager, refreshes the view and shows message id 6; other page types are
 * ignored.
 */
package com.brivelio.render;

import app.market.ExpiryListener;
import app.log.Logger2;
import com.lorsaren.support.ActivityProxy;

final class TrendCleanCallback
  implements ExpiryListener
{
  TrendCleanCallback(TrendManager paramTrendManager)
  {
    trendManager = paramTrendManager;
  }

  final TrendManager trendManager;

  @Override
  public final void onExpired()
  {
    if (trendManager.service.pageType == 33792)
    {
      Logger2.debugLogger.info("JQuoteDataTrend", "==已清理走势1==");
      trendManager.reinit();
      trendManager.service.refreshView();
      ActivityProxy.showMessageId(6);
    }
  }
}
