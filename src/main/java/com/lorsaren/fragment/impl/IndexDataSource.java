package com.lorsaren.fragment.impl;

import android.view.View;

/**
 * Anchors KLineFragment's index and cycle popups at its K-line chart.
 */
final class IndexDataSource
  implements ViewProvider
{
  final KLineFragment fragment;

  IndexDataSource(KLineFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final View provideView()
  {
    return this.fragment.klineView;
  }
}
