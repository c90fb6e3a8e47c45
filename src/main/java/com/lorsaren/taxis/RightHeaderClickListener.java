package com.lorsaren.taxis;

import android.view.View;

/**
 * Scrolls the header one column to the right.
 */
final class RightHeaderClickListener implements View.OnClickListener
{
  final TradeListView view;

  RightHeaderClickListener(TradeListView view)
  {
    this.view = view;
  }

  public final void onClick(View v)
  {
    this.view.scrollHeaderBy(this.view.columnWidth);
    this.view.syncHeaderScroll();
  }
}
