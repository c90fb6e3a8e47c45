package com.lorsaren.fragment.impl;

import app.data.news.InfoEntry;

/**
 * Posted by InfoPagerView.showDetail: shows the entry's article in place of the list.
 */
final class DetailRunnable
  implements Runnable
{
  final InfoPagerView view;
  private final InfoEntry entry;

  DetailRunnable(InfoPagerView view, InfoEntry entry)
  {
    this.view = view;
    this.entry = entry;
  }

  @Override
  public final void run()
  {
    this.view.contentView.setHeaderInfo(this.entry.title, this.entry.media, this.entry.updateTime);
    this.view.showContent(this.entry.getContent());
  }
}
