/*
 * Base for trading list pages, providing two static helpers that style a TradeListView with a
 * column header and divider. createAdapter runs setupList first and then builds the adapter,
 * because the adapter is built from the header that setupList attaches to the list.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.lorsaren.fragment.AbstractInnerPage;
import com.lorsaren.market.MarketTaxisBaseAdapter;
import com.lorsaren.taxis.HeaderView;
import com.lorsaren.taxis.TradeListView;
import com.lorsaren.yonganqihuo.R;

/*********************************************************************
 * 交易使用的列表。
 */
public abstract class TradeInnerPage extends AbstractInnerPage
{
  /*******************************************************************
   * 设置列表并创建其适配器。
   * 
   * @param context 上下文环境
   * @param source 列表
   * @param column 列数据
   * @return 适配器
   */
  protected static MarketTaxisBaseAdapter createAdapter(Context context, TradeListView source, String[] column)
  {
    setupList(context, source, column);
    // source.getHeaderView() is read after setupList has attached the header, so the adapter is
    // built with that header.
    MarketTaxisBaseAdapter adapter = new MarketTaxisBaseAdapter(context, source, source.getHeaderView());
    source.setAdapter(adapter);
    return adapter;
  }

  /*******************************************************************
   * 设置列表。
   * 
   * @param context 上下文环境
   * @param source 列表
   * @param column 列数据
   */
  protected static void setupList(Context context, TradeListView source, String[] column)
  {
    HeaderView header = new HeaderView(context, column);
    header.getView().setBackgroundColor(context.getResources().getColor(R.color.title_background));
    // Padding values are in pixels: 8 above and below the header text, none at the sides.
    header.getView().setPadding(0, 8, 0, 8);
    source.setDivider(new ColorDrawable(context.getResources().getColor(R.color.trade_setting_divide)));
    // Rows are separated by a 1-pixel divider in the trade-setting divider color.
    source.setDividerHeight(1);
    source.attachHeaderView(header);
  }

  /**
   * 构造
   * 
   * @param context 上下文环境
   */
  public TradeInnerPage(Context context)
  {
    super(context);
  }
}
