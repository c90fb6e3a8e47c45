package com.lorsaren.market.pr;

/**
 * Asked by RefreshableView2 whether a pull may start, and told when a pull was released far
 * enough to refresh.
 */
public interface PullListener
{
  boolean canPull();

  void onPullRefresh();
}
