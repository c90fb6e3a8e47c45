package com.lorsaren.taxis;

/**
 * Posted on ACTION_DOWN; fires the long press at the down position unless removed first.
 */
final class LongPressRunnable implements Runnable
{
  final MarketListView view;
  private float x;
  private float y;

  LongPressRunnable(MarketListView view)
  {
    this.view = view;
  }

  final void setPosition(float x, float y)
  {
    this.x = x;
    this.y = y;
  }

  public final void run()
  {
    MarketListView.performItemLongPress(this.view, (int)this.x, (int)this.y);
  }
}
