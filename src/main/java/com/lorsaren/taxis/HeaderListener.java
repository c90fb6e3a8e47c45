package com.lorsaren.taxis;

/**
 * Callbacks of a MarketListView. onChangeOrder gets the tapped column's title index (0 is the fixed
 * first column) and its sort code: 1 unsorted, 2 descending, 3 ascending. onIndexChanged gets the
 * first visible row after each scroll.
 */
public interface HeaderListener
{
  void onIndexChanged(int index);

  void onChangeOrder(int column, int order);
}
