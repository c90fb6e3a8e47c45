package com.lorsaren.taxis;

import android.view.View;

/**
 * Sorting by a header column: a sortable column goes to descending, then ascending, then back to
 * unsorted; the other sorted columns go back to sortable.
 */
final class HeaderColumnClickListener implements View.OnClickListener
{
  final MarketListView view;
  private final int column;
  private final SortableTextView cell;

  HeaderColumnClickListener(MarketListView view, int column, SortableTextView cell)
  {
    this.view = view;
    this.column = column;
    this.cell = cell;
  }

  public final void onClick(View v)
  {
    sort(this.view, this.column, this.cell);
  }

  /**
   * Slot is the sortColumns index, which is also the title index (0 is the fixed first column).
   * A disabled slot (code 0) ignores the tap.
   */
  static void sort(MarketListView view, int slot, View cell)
  {
    int[] columns = view.sortColumns;
    if (columns == null || slot >= columns.length || columns[slot] == 0)
      return;
    int order = columns[slot] == 2 ? 3 : (columns[slot] == 3 ? 1 : 2);
    for (int i = 0; i < columns.length; i++)
    {
      if (i != slot && (columns[i] == 2 || columns[i] == 3))
        columns[i] = 1;
    }
    columns[slot] = order;
    view.updateHeaderStyles();
    view.touchInfo.sortIndex = order == 1 ? -1 : slot;
    if (view.headerListener != null)
      view.headerListener.onChangeOrder(slot, order);
    if (view.headerDataListener != null)
      view.headerDataListener.onHeaderClick(cell, slot);
  }
}
