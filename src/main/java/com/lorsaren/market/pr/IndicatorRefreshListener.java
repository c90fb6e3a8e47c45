/*
 * Wraps a RefreshListener. onStateChanged first restarts the header's indicator animation for the
 * new state; every method then forwards to the wrapped listener, but only when that listener is
 * not null.
 */
package com.lorsaren.market.pr;

/**
 * Turns the header's indicator with the pull state, then hands every call on to the activity's
 * listener.
 */
final class IndicatorRefreshListener implements RefreshListener
{
  private final PullRefreshHelper header;
  private final RefreshListener listener;

  IndicatorRefreshListener(PullRefreshHelper header, RefreshListener listener)
  {
    this.header = header;
    this.listener = listener;
  }

  public final void onStateChanged(int state)
  {
    // getWidth and getHeight both return the indicator size, so the pivot is its centre; a size of
    // 48 gives a pivot of (24, 24).
    this.header.startAnimation(RefreshableView2.createRotateAnimation(this.header.getWidth() / 2, this.header.getHeight() / 2, state), state);
    if (this.listener != null)
      this.listener.onStateChanged(state);
  }

  public final void onRefreshStateChanged(RefreshableView2 view)
  {
    if (this.listener != null)
      this.listener.onRefreshStateChanged(view);
  }

  public final void onRefreshStart()
  {
    if (this.listener != null)
      this.listener.onRefreshStart();
  }

  public final void onRefreshEnd()
  {
    if (this.listener != null)
      this.listener.onRefreshEnd();
  }
}
