/*
 * Fills the name column of holding rows for the market list base adapter. Each row shows the
 * contract name in white, with a buy or sell label beneath it chosen from the owning page's
 * orderData at that row's index. bindOptionView adds nothing to the option column.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import com.lorsaren.market.MarketTaxisBaseAdapter;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.HeaderView;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.TaxisCell;

final class HoldingRowAdapter extends MarketTaxisBaseAdapter {
  final OrderHolderPage holderPage;
  
  public HoldingRowAdapter(final OrderHolderPage sender, final Context context, final MarketListView listView, final HeaderView headerView) {
    
    super(context, listView, headerView);
    holderPage = sender;
  }
  
  @Override
  protected final void bindItemView(final View cell_root, final View button, final TextView col_0, final TextView col_1, final ColumnConfig source, final int orderIndex) {
    String decorated_name;
    if (holderPage.orderData.isBuy(orderIndex)) {
      decorated_name = "<font color='#FFFFFF'>" + source.getName() + "</font><br>&nbsp; &nbsp;<font color='#FC3C2C'>买入</font>";
    } else {
      decorated_name = "<font color='#FFFFFF'>" + source.getName() + "</font><br>&nbsp; &nbsp;<font color='#00B049'>卖出</font>";
    }
    
    /* add line space here */
    col_0.setLineSpacing(0, 1.1f);
    col_0.setText(Html.fromHtml(decorated_name));
    
    // Rendered text whose display width exceeds 8, measured with the label included, drops from
    // 16sp to 14sp.
    final int displayLen = ArrayUtil.displayWidth(col_0.getText().toString());
    col_0.setTextSize(displayLen > 8 ? 14 : 16);
    
  }

  @Override
  protected final void bindOptionView(TextView col_1, TaxisCell source, int orderIndex) {
  }
  
};
