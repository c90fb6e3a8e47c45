package com.lorsaren.taxis;

import android.view.View;

/**
 * Sorting by the fixed first header cell (slot 0).
 */
final class IndicatorClickListener implements View.OnClickListener
{
  final MarketListView view;

  IndicatorClickListener(MarketListView view)
  {
    this.view = view;
  }

  public final void onClick(View v)
  {
    HeaderColumnClickListener.sort(this.view, 0, v);
  }
}
