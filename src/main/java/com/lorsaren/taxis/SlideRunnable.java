package com.lorsaren.taxis;

/**
 * Keeps the header moving after a quick horizontal swipe, slowing down each frame until the step
 * runs out, then snaps it through cancelSlide.
 */
final class SlideRunnable implements Runnable
{
  final MarketListView view;
  private final boolean toLeft;
  private int step;

  SlideRunnable(MarketListView view, boolean toLeft, int step)
  {
    this.view = view;
    this.toLeft = toLeft;
    this.step = step;
  }

  public final void run()
  {
    if (this.step <= 0)
    {
      this.view.cancelSlide();
      return;
    }
    // A swipe to the left shows the columns on the right.
    this.view.scrollHeaderBy(this.toLeft ? this.step : -this.step);
    this.step = this.step * 4 / 5 - 1;
    this.view.getHandler().postDelayed(this, 16L);
  }
}
