package com.lorsaren.taxis;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long presses that MarketListView detects itself: handed to the stored long-click listener and
 * to the data listener.
 */
final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener
{
  final MarketListView view;

  ItemLongClickHandler(MarketListView view, byte unused)
  {
    this.view = view;
  }

  public final boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id)
  {
    if (this.view.itemLongClickListener != null)
      this.view.itemLongClickListener.onItemLongClick(parent, itemView, position, id);
    if (this.view.headerDataListener != null)
      this.view.headerDataListener.onItemLongClick(parent, itemView, position);
    return true;
  }
}
