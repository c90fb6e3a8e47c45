package com.lorsaren.market.pr;

/**
 * Follows a RefreshableView2: each start and end of a refresh, and the pull state for an
 * indicator (RefreshableView2.STATE_*). The calls a listener has no use for may be left out.
 */
public interface RefreshListener
{
  void onRefreshStateChanged(RefreshableView2 view);

  default void onStateChanged(int state)
  {
  }

  default void onRefreshStart()
  {
  }

  default void onRefreshEnd()
  {
  }
}
