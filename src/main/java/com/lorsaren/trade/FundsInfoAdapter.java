/*
 * Shows fund figures as one row per title from the trade_funds_titles array. Each row pairs a
 * title with the text and colour of the cell at the same index. The first element of the data list
 * must be a ColumnConfig whose cells line up with the titles. The constructor seeds it with blank
 * white cells, so the list has a full set of rows before setData supplies real values.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.List;

final class FundsInfoAdapter extends BaseAdapter {
  
  private final Context context;
  private final String[] titles;
  
  final QueryPage owner;
  
  private List data;
  
  public FundsInfoAdapter(final QueryPage sender, final Context context) {
    super();
    
    owner = sender;
    this.context = context;
    
    data = new ArrayList(1);
    titles = context.getResources().getStringArray(R.array.trade_funds_titles);
    
    final int n = titles.length;
    final ColumnConfig column = new ColumnConfig("", "");
    final TaxisCell[] cells = new TaxisCell[n];
    for (int i = 0; i < n; ++i) {
      cells[i] = new TaxisCell();
      cells[i].setTextColor(0xffffffff);
      cells[i].setText("");
    }
    column.setColumns(cells);
    data.add(column);
    
  }
  
  /**
   * Builds a new two-text row on every call: the title in white and the value in the cell's
   * colour, both at 18sp.
   */
  private View buildRow(final String pre, final String text, final int color) {
    
    int i;
    
    final LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.HORIZONTAL);
    root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    
    root.setPadding(10, 25, 10, 20);
    
    final TextView texts[] = new TextView[2];
    for (i = 0; i < texts.length; ++i) {
      texts[i] = new TextView(context);
    }
    
    texts[0].setText(pre);
    texts[1].setText(text);
    texts[0].setTextColor(0xffffffff);
    texts[0].setTextSize(18.0f);
    texts[1].setTextColor(color);
    texts[1].setTextSize(18.0f);
    
    for (i = 0; i < texts.length; ++i) {
      root.addView(texts[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    return root;
    
  }
  
  /**
   * Replaces the list without notifying, so the view changes only after notifyDataSetChanged.
   */
  public final void setData(final List data) {
    this.data = data;
  }
  
  @Override
  public final int getCount() {
    try {
      // The count is the number of cells in the first element. An empty list, an element of the
      // wrong type or null columns all give 0.
      return ((ColumnConfig) data.get(0)).getColumns().length;
    } catch (Exception e) {
    }
    return 0;
  }
  
  @Override
  public final Object getItem(final int position) {
    try {
      return ((ColumnConfig) data.get(0)).getColumns()[position];
    } catch (Exception e) {
    }
    return null;
  }
  
  // use position as ID
  @Override
  public final long getItemId(final int position) {
    return position;
  }
  
  @Override
  public final View getView(final int position, final View row, final ViewGroup container) {
    // Ignores the recycled row. A cell index beyond titles, or any other failure, yields a blank
    // white row instead.
    try {
      final TaxisCell cell = ((ColumnConfig) data.get(0)).getColumns()[position];
      return buildRow(titles[position] + " ：", cell.getText(), cell.getTextColor());
    } catch (Exception e) {
      return buildRow("", "", 0xffffffff);
    }
  }
  
}
