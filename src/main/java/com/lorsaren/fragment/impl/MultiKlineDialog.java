/*
 * Shows a centred popup over the anchor that lists the minute K-line cycle names from a string
 * array. show inflates the layout and builds the PopupWindow. A row tap looks up the matching
 * cycle value by position in an int array and passes it, with QuoteSettings.mode, to a new
 * IndexCycleController, then dismisses the popup. The exit button only dismisses it.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quarinex.data.QuoteSettings;
import com.lorsaren.yonganqihuo.R;

/**
 * The minute K-line chooser of IndexCycleLayout: a popup over the chart listing the minute cycles;
 * a pick switches the chart to that cycle through IndexCycleController.
 */
final class MultiKlineDialog
  implements AdapterView.OnItemClickListener, View.OnClickListener
{
  private final Context context;
  private final View anchor;
  private PopupWindow popupWindow;

  MultiKlineDialog(Context context, View anchor)
  {
    this.context = context;
    this.anchor = anchor;
  }

  /**
   * popupWindow is first set here, and both click handlers are registered on views of this popup,
   * so they run only after it exists.
   */
  public final void show()
  {
    View popup = LayoutInflater.from(this.context).inflate(R.layout.fragments_ui_kline_minute_popup, null);
    int width = (int)this.context.getResources().getDimension(R.dimen.kline_popup_width);
    int height = (int)this.context.getResources().getDimension(R.dimen.kline_popup_height);
    // The last argument makes the popup focusable, so it takes focus while it is shown.
    this.popupWindow = new PopupWindow(popup, width, height, true);
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
    ListView list = (ListView)popup.findViewById(R.id.expandList);
    list.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_list_item_1,
        this.context.getResources().getStringArray(R.array.fragments_ui_kline_minute_names)));
    list.setOnItemClickListener(this);
    ((Button)popup.findViewById(R.id.popupExit)).setOnClickListener(this);
    this.popupWindow.showAtLocation(this.anchor, Gravity.CENTER, 0, 0);
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The row position indexes the cycles array, so it needs an entry for each name in
    // fragments_ui_kline_minute_names, in the same order; for example, the third row uses
    // cycles[2].
    int[] cycles = this.context.getResources().getIntArray(R.array.fragments_ui_kline_minute_cycles);
    // A new controller is made for each pick, and the current QuoteSettings.mode is passed along
    // with the cycle.
    new IndexCycleController(this.context).setCycleMode(cycles[position], QuoteSettings.mode);
    this.popupWindow.dismiss();
  }

  @Override
  public final void onClick(View view)
  {
    this.popupWindow.dismiss();
  }
}
