package com.lorsaren.fragment.impl;

/**
 * Posted by InformationFragment on a pull (event 4503): refreshes the current category's list.
 */
final class RefreshRunnable
  implements Runnable
{
  final InformationFragment fragment;

  RefreshRunnable(InformationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    InfoPagerView page = this.fragment.getCurrentPage();
    if (page != null)
      page.refreshList();
  }
}
