/*
 * Tracks list position from onScroll and turns scroll-state changes into callbacks. Idle (0)
 * cancels any pending timer and calls onScrollIdle at once. Dragging (1) calls onScrollDragging.
 * Fling (2) replaces any pending timer with a new Timer whose IdleTimerTask calls onScrollIdle
 * after 5 seconds, on that Timer's thread.
 */
package com.lorsaren.taxis;

import android.widget.AbsListView;

import java.util.Timer;

public abstract class ScrollIdleListener implements AbsListView.OnScrollListener
{
  private int totalCount;
  int firstVisible;
  private int visibleCount;
  private Timer idleTimer;
  /**
   * The end index is first plus visible count, capped at the total. For example, first 18, visible
   * 5 and total 20 give 20 rather than 23.
   */
  final int getLastVisibleIndex()
  {
    int i = firstVisible + visibleCount;
    if (i > totalCount)
      i = totalCount;
    return i;
  }

  private void cancelIdleTimer()
  {
    if (this.idleTimer != null)
    {
      this.idleTimer.cancel();
      this.idleTimer = null;
    }
  }

  public abstract void onScrollDragging(int firstVisible, int lastVisible);

  public abstract void onScrollIdle(int firstVisible, int lastVisible);

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.firstVisible = firstVisibleItem;
    this.visibleCount = visibleItemCount;
    this.totalCount = totalItemCount;
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
    case 0:
      cancelIdleTimer();
      onScrollIdle(this.firstVisible, getLastVisibleIndex());
      break;
    case 1:
      onScrollDragging(this.firstVisible, getLastVisibleIndex());
      break;
    case 2:
      cancelIdleTimer();
      // cancelIdleTimer has just nulled the field, so every fling gets a new Timer. A cancelled
      // Timer cannot take new tasks.
      if (this.idleTimer == null) {
        this.idleTimer = new Timer();
      }
      this.idleTimer.schedule(new IdleTimerTask(this), 5000L);
      break;
    default:
      break;
    }
  }
}
