package com.lorsaren.taxis;

import android.view.View;
import android.widget.AdapterView;

/**
 * Receives the taps of a MarketListView: a header cell, a row and a long-pressed row.
 */
public interface HeaderDataListener
{
  void onHeaderClick(View view, int column);

  void onItemClick(AdapterView<?> parent, View view, int position);

  void onItemLongClick(AdapterView<?> parent, View view, int position);
}
