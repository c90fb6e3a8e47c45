/*
 * Ends TrendFragment's pull-to-refresh state by logging and calling stopPullRefresh. The code that
 * posts this runnable decides how long the delay is.
 */
package com.lorsaren.fragment.impl;

import app.log.AppLog;

final class FinishRefreshingRunnable
  implements Runnable
{
  final TrendFragment trendFragment;

  FinishRefreshingRunnable(TrendFragment trendFragment)
  {
    this.trendFragment = trendFragment;
  }

  @Override
  public final void run()
  {
    AppLog.d("TrendFragment", "delay finishRefreshing");
    this.trendFragment.stopPullRefresh();
  }
}
