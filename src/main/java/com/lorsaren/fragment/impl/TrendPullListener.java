/*
 * Handles pull-to-refresh for TrendFragment: a pull calls refresh. Pulling is allowed only while
 * the trend view is neither long-pressed nor being dragged, so chart gestures do not start a
 * refresh.
 */
package com.lorsaren.fragment.impl;

import com.lorsaren.market.pr.PullListener;

final class TrendPullListener
  implements PullListener
{
  final TrendFragment trendFragment;

  TrendPullListener(TrendFragment trendFragment)
  {
    this.trendFragment = trendFragment;
  }

  @Override
  public final void onPullRefresh()
  {
    this.trendFragment.refresh();
  }

  @Override
  public final boolean canPull()
  {
    return (!this.trendFragment.trendView.isLongPressed()) && (!this.trendFragment.trendView.isDragging());
  }
}
