package com.lorsaren.taxis;

import android.view.View;
import android.widget.AdapterView;

/**
 * Taps that MarketListView detects itself: handed to the stored item listener and to the data
 * listener.
 */
final class ItemClickHandler implements AdapterView.OnItemClickListener
{
  final MarketListView view;

  ItemClickHandler(MarketListView view, byte unused)
  {
    this.view = view;
  }

  public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
  {
    if (this.view.itemClickListener != null)
      this.view.itemClickListener.onItemClick(parent, itemView, position, id);
    if (this.view.headerDataListener != null)
      this.view.headerDataListener.onItemClick(parent, itemView, position);
  }
}
