package com.lorsaren.fragment.impl;

import android.util.Log;

final class DelayRefreshRunnable
  implements Runnable
{
  final TrendFragment trendFragment;

  DelayRefreshRunnable(TrendFragment trendFragment)
  {
    this.trendFragment = trendFragment;
  }

  @Override
  public final void run()
  {
    // Posted so that the fragment's refresh runs later, not at once: the page's data is asked
    // as a pull asks it.
    Log.e("TrendFragment", "&&&&&&&& excute DelayRefresh &&&&&&&&&&");
    this.trendFragment.startPullRefresh();
    this.trendFragment.refresh();
  }
}
