/*
 * Handles the trend page's refresh button: it first puts the refresh view into its refreshing
 * state, then asks the fragment to reload its data.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

final class TrendRefreshClickListener
  implements View.OnClickListener
{
  final TrendFragment trendFragment;

  TrendRefreshClickListener(TrendFragment trendFragment)
  {
    this.trendFragment = trendFragment;
  }

  @Override
  public final void onClick(View view)
  {
    this.trendFragment.refreshView.startRefresh();
    this.trendFragment.refresh();
  }
}
