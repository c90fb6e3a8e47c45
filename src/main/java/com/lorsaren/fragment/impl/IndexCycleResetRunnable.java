package com.lorsaren.fragment.impl;

/**
 * Posted by IndexCycleLayout.resetCycle: lets the cycle buttons act on checks again.
 */
final class IndexCycleResetRunnable
  implements Runnable
{
  final IndexCycleLayout layout;

  IndexCycleResetRunnable(IndexCycleLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public final void run()
  {
    IndexCycleLayout.clearSuppress(this.layout);
  }
}
