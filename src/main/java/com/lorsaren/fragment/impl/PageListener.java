package com.lorsaren.fragment.impl;

import app.data.news.InfoEntry;

/**
 * Loads the pages of an InfoPagerView and opens its items (app.data.news.NewsLoader).
 */
public interface PageListener
{
  /** Mode 0 reloads the page from its start, mode 1 loads more from offset. */
  void loadPage(int pageId, int offset, int mode);

  void openEntry(InfoPagerView view, InfoEntry entry);
}
