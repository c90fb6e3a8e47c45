package com.lorsaren.taxis;

import android.view.View;

/**
 * Scrolls the header one column to the left.
 */
final class LeftHeaderClickListener implements View.OnClickListener
{
  final TradeListView view;

  LeftHeaderClickListener(TradeListView view)
  {
    this.view = view;
  }

  public final void onClick(View v)
  {
    this.view.scrollHeaderBy(-this.view.columnWidth);
    this.view.syncHeaderScroll();
  }
}
