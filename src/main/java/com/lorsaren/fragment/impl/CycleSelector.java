package com.lorsaren.fragment.impl;

import android.view.View;

/**
 * The first anchor of an IndexCycleLayout: the layout itself, until a chart is set.
 */
final class CycleSelector
  implements ViewProvider
{
  final IndexCycleLayout layout;

  CycleSelector(IndexCycleLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public final View provideView()
  {
    return this.layout;
  }
}
