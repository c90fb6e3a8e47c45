/*
 * Quote table for one option sub-market. onCreate takes the sub-market index from the intent and
 * reads column codes and sub-markets from AppSession.quoteList. It then builds the header, sort
 * styles and PriceColorAdapter, requests ascending data and shows loading. Message 1125 fills the
 * top subject area from the head quote and rebuilds rows through RowBuilder with a MarketCache
 * built from sortOrder; after any message the pull refresh ends and message 87 is posted. Header
 * taps re-sort rows in place, title-bar callbacks go back, refresh, search or open the sub-market
 * popup, and row taps open SymbolDetailActivity through TempMarketCache.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;
import app.market.MarketCache;
import app.market.QuoteTitleCreator;
import app.market.RowBuilder;
import app.market.TempMarketCache;
import com.brivelio.render.AppSession;
import com.brivelio.render.QuoteList;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.SubMarket;
import com.lorsaren.ActivityInterface;
import com.lorsaren.market.pr.PullListener;
import com.lorsaren.market.pr.PullRefreshHelper2;
import com.lorsaren.market.pr.RefreshListener;
import com.lorsaren.market.pr.RefreshableView2;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.HeaderDataListener;
import com.lorsaren.taxis.HeaderListener;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.HeaderView;
import com.lorsaren.taxis.TaxisCell;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 期权子市场行情列表
 */
public class OptionSymbolListActivity extends ActivityInterface  implements
    SelfEditorCallback,
    RefreshListener,
    PullListener,
    HeaderListener,
    HeaderDataListener {

  /**
   * Logger Tag
   */
  public static String TAG = "OptionSymbolListActivity";
  
  AppSession appManager;;
  /**
   * 标题
   */
  QuoteTitleView titleLayout;
  /**
   * 报价数据表格
   * NOTE: 开始显示无标题，开始获得行情后，填充数据
   */
  MarketListView listView;
  /**
   * 顶部价格数据(行情最后价)
   */
  TextView priceView;
  /**
   * 顶部涨幅区
   */
  TextView adrView;
  /**
   * 期权的持股 或者 店铺货币的盈亏额
   */
  TextView holdAmountView;
  /**
   * 期权持股 或者 店铺盈亏的Title
   */
  private TextView holdTitleView;
  /**
   * 到期日 
   */
  TextView expireDateView;
  
  /**
   * Price adapter
   */
  PriceColorAdapter listAdapter;
  /** 当前的期权子市场对象*/
  private ArrayList optionSubMatList;
  ArrayList subMarkets;
  SubMarket currentSubMat;
  
  /**
   * Null until onCancel first builds a popup; a popup that is showing blocks building another.
   */
  PopupWindow popupWindow = null;
  
  /**
   * Highlighted row and initial scroll position of the sub-market popup list.
   */
  int selectedSubMat = 0;
  
  private int subMatIndex = 0;
  
  private int sortOrder = 0;
  
  /**
   * Mirrors the pull view's state and is updated only in onRefreshStateChanged.
   */
  boolean isRefreshing = false;
  
  /**
   * While true, canPull refuses pull-to-refresh.
   */
  boolean locked = false;
  /**
   * 下拉刷新
   */
  PullRefreshHelper2 refreshHelper = null;
  /**
   * 字段集
   */
  private static final byte[] quoteTypes = {
      0,
      1,
      2,
      15,
      8,
      19,
  };
  /**
   * 字段集（根据行情协议字段，变换成数据表格中需要的！！）
   */
  private byte[] symbolTypes;
  /**
   * 表格标题名字集
   */
  private String[] titles;
  /**
   * 排序方向标识
   */
  private int[] columnStyles;
  /**
   * 期权子市场行情数据集
   */
  private List items;

  /**
   * 打开当前标的行情的详情
   */
  static void openHeadDetail(OptionSymbolListActivity activity) {
    // Copies the head quote into a fresh FuturesQuote and caches it as a one-element list, so the
    // detail screen opens on index 0 with just that quote.
    FuturesQuote quote = new FuturesQuote();
    quote.copyFrom(activity.appManager.quoteList.getHead());
    ArrayList list = new ArrayList<>();
    list.add(quote);
    TempMarketCache.getInstance().fillCache(list);
    TempMarketCache.getInstance().selectAt(0);
    activity.startActivity(new Intent(activity, SymbolDetailActivity.class));
    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
  }

  final void computeSortOrder(int marketId, int subMatIndex) {
    // Called from onCreate with the sub-market's market and its first code; for example, market 2
    // and code 7 give 0 - 2 - 7 - 1 = -10. Every MarketCache in this screen is built from this
    // value.
    sortOrder = 0 - marketId - subMatIndex - 1;
  }

  /**
   * 颜色选择
   */
  private int colorFor(String text) {
    // Used for both top price views with the change text, so a rise shows red and a fall shows
    // green.
    double value = ArrayUtil.toDouble(text, 4);
    if (value > 0) {
      return getResources().getColor(R.color.red);
    } else if (value < 0) {
      return getResources().getColor(R.color.green);
    }
    return getResources().getColor(R.color.white);
  }

  /**
   * 跳转至当前行情的某条
   */
  private void openSymbolDetail(final int index) {
      // The position indexes getRowList as it is now, so the cache gets the whole current table
      // and the detail screen starts at the tapped row.
      ArrayList list = appManager.quoteList.getRowList();
      TempMarketCache.getInstance().fillCache(list);
      TempMarketCache.getInstance().selectAt(index);
      Intent i = new Intent(this, SymbolDetailActivity.class);
      startActivity(i);
      overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
  }
  
  final void setTitleIcon(final int id) {
    Drawable d = getResources().getDrawable(id);
    titleLayout.setTitleDrawable(d);
  }

  static void showFoldIcon(OptionSymbolListActivity activity) {
    activity.setTitleIcon(R.drawable.ic_popup_fold);
  }

  /**
   * 清空顶部标的数据
   */
  static void resetSubjectViews(OptionSymbolListActivity activity) {
    // Puts the top subject area back to placeholders and white text until the next message 1125
    // refills it.
    activity.priceView.setText("-");
    activity.adrView.setText("-[-]");
    activity.priceView.setTextColor(activity.getResources().getColor(R.color.white));
    activity.adrView.setTextColor(activity.getResources().getColor(R.color.white));
    activity.holdAmountView.setText("-");
    activity.expireDateView.setText("-");
  }

  @Override
  public final void onIndexChanged(int currentIndex) {
    refreshHelper.setCurrentIndex(currentIndex);
  }
    
  /*
   * 排序
   */
  @Override
  public final void onChangeOrder(final int position, 
                         final int order) {
      // Row backgrounds built for the previous sort column no longer apply, so they are cleared
      // first.
      listView.setDefaultBackground(null);
      // Code 33, the column that onCreate gives sort style 4, is not sorted locally: the cache is
      // cleared and quoteList toggles its own sort order.
      if (symbolTypes[position] == 33) {
          new MarketCache(sortOrder).clearCache();
          appManager.quoteList.toggleSortOrder();
          listAdapter.setColorEnabled(true);
      } else {
          // 缓存数据
          MarketCache sorter = new MarketCache(sortOrder);
          sorter.clearCache();
          // 排序
          boolean inverted = order == 2;
          appManager.quoteList.sortRows(symbolTypes[position], inverted);
          // 报价
          FuturesQuote head = appManager.quoteList.getHead();         
          // 行情
          RowBuilder rowBuilder = new RowBuilder();
          // Rows are rebuilt from the sorted list through a MarketCache keyed by sortOrder, using
          // the same column codes as the header.
          items = rowBuilder.buildTableRows(head, sorter.cacheList(appManager.quoteList.getRowList()), 
              symbolTypes);
          // 显示颜色
          if (symbolTypes[position] == 32
              || symbolTypes[position] == 35) {
              listAdapter.setColorEnabled(true);
          } else {
              listAdapter.setColorEnabled(false);
          }
          // Price colouring is kept only for columns coded 32 or 35, and the reference index set
          // by the last message 1125 is reset to -1.
          listAdapter.setReferenceIndex(-1);
          // 更新数据
          listAdapter.setItems(items);
          listAdapter.notifyDataSetChanged();
      }
  }

  @Override
  public final void onHeaderClick(final View v, final int position) {
    
  }

  /**
   * 点击了表格的items
   */
  @Override
  public final void onItemClick(final AdapterView adapter, final View v,
      final int position) {
    openSymbolDetail(position);
  }

  @Override
  public final void onRefreshStateChanged(RefreshableView2 view) {
    isRefreshing = view.isRefreshing();
  }

  /**
   * 下拉刷新
   */
  @Override
  public final void onPullRefresh() {
    appManager.quoteList
        .requestSortDesc();
    // 显示阻塞框
    ActivityProxy.showMessageId(86);
    // Besides the descending request and the loading message, a runnable is queued five seconds
    // later whether or not data arrives.
    handler.postDelayed(new OptionSymbolRefreshRunnable(this), 5000L);
  }

  /**
   * 长按表格的items
   */
  @Override
  public final void onItemLongClick(final AdapterView adapter, final View v,
      final int position) {
    openSymbolDetail(position);
  }

  @Override
  public final boolean canPull() {
    return !locked;
  }

  @Override
  public final void onRefreshStart() {
    titleLayout.showLoading();
  }
  
  @Override
  public final void onRefreshEnd() {
    titleLayout.hideLoading();
  }

  /**
   * 
   * 处理Model动态数据回调请求
   */
  @Override
  public final void dispatchMessageCode(int type) {
    // The base class sees every message first. Only 1125 is handled here, yet the finishRefresh
    // call and the message 87 after the switch run for all types.
    super.dispatchMessageCode(type);
    switch (type) {
       // 动态数据回调
       case 1125:
           // 报价
           FuturesQuote head = appManager.quoteList.getHead();
           // 处理数据
           RowBuilder rowBuilder = new RowBuilder();
           // The head quote becomes one row whose columns follow quoteTypes: 0 price, 1 change, 2
           // change rate, 3 holding and 4 money amount, the last two chosen by market type.
           List headItems = rowBuilder.buildArrayRows(new FuturesQuote[] { head }, quoteTypes);
           TaxisCell[] dataList = ((ColumnConfig) headItems.get(0)).getColumns();
           
           // 最新价
           String priceText = dataList[0].getText();
           if (ArrayUtil.isBlank(priceText)) {
               priceText = "-";
           }
           priceView.setText(priceText);
           
           // 涨跌，涨跌幅
           String updownText = dataList[1].getText();
           String rangeText = dataList[2].getText();
           // Only a positive change gets a '+' on both texts: change 1.5 and rate 0.8 show as
           // "+1.5[+0.8]", while -1.5 and -0.8 show unchanged.
           boolean increased = ArrayUtil.toDouble(updownText, 4) > 0;
           if (increased) {
               updownText = "+" + updownText;
               rangeText = "+" + rangeText;
           }
           adrView.setText(updownText + "[" + rangeText + "]");
           
           // 持仓，盈亏
           String sigma = null;
           // The market type of the head's commodity decides the third figure. When
           // AndroidUtils.isFlagType returns 1, it shows the holding column with the hold title;
           // otherwise it shows the money column with the money title, each with its own fixed
           // colour.
           int flag = DataCache.getInstance().getEntry(head.getDetail().commodity.market).marketType;
           if (AndroidUtils.isFlagType(flag) == 1) {
             sigma = dataList[3].getText();
             holdTitleView.setText(R.string.hold_amount_title);
             holdAmountView.setTextColor(-7);
           } else {
             sigma = dataList[4].getText();
             holdTitleView.setText(R.string.money_amount_title);
             holdAmountView.setTextColor(-16588044);
           }
           holdAmountView.setText(sigma);
           
           // Both views are coloured from the change text after any '+' was added.
           priceView.setTextColor(colorFor(updownText));
           adrView.setTextColor(colorFor(updownText));
           
           // 到期日
           int expired = AppSession.getInstance().quoteList.getFirstFlag();
           // A flag of 0 is shown as '-'; any other value is printed as its number, so 20 shows as
           // "20".
           String expiredText = expired == 0 ? "-" : expired + "";

           expireDateView.setText(expiredText);
           // 构造分市场行情数据集
           MarketCache sorter = new MarketCache(sortOrder);
           // Rows come from the current row list through a MarketCache built from sortOrder, using
           // the header's column codes, so the table columns line up with the titles.
           items = rowBuilder.buildTableRows(head, 
               sorter.cacheList(appManager.quoteList.getRowList()), 
               symbolTypes);
           // 设置（刷新）行情
           listAdapter.setReferenceIndex(rowBuilder.getTurnIndex());
           listAdapter.setAscending(rowBuilder.isTrendUp());
           listView.setDefaultBackground(listAdapter.createItemBackground(listView.getSortIndex()));
           listAdapter.setItems(items);
           listAdapter.notifyDataSetChanged();
           break;
    }
    
    //停止下拉刷新
    refreshHelper.finishRefresh();
    
    // 停止阻塞
    ActivityProxy.showMessageId(87);
  }
  

  /**
   * 返回
   */
  @Override
  public final void onRefresh() {
    // Serves as the back action, closing the screen with the right-slide animation.
    finish();
    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
  }

  @Override
  public final void onSave() {
    // No-impl.
  }
  
  @Override
  public final void onDelete() {
    // Asks again for descending data and shows the loading message; unlike onPullRefresh, it
    // queues no delayed runnable.
    appManager.quoteList
        .requestSortDesc();
    // 显示阻塞框
    ActivityProxy.showMessageId(86);
  }

  /**
   * 打开搜索
   */
  @Override
  public final void onMove() {
    // 搜索
    Intent intent = new Intent(this, SearchActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
  }
  
  @Override
  public final void onCancel() {
    // Does nothing while a popup is showing or when onCreate found no sub-markets.
    if ((popupWindow == null || !popupWindow.isShowing()) && subMarkets != null) {
    //分市场数据
    int listviewHeight;
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // 获取分市场标题Item的高
    float submarketHeight = getResources().getDimension(R.dimen.subMarketItemHeight);
    // 分市场最大高度为当前屏幕的50%
    int maxHeight = dm.heightPixels / 2;
    // 列表中分市场数据多时，显示并标记列表高度
    if (submarketHeight * subMarkets.size() > maxHeight) {
      // Height is capped at half the screen: with 48 px items and a 1080 px display the cap is
      // 540, so 12 items (576 px) get 540 while 10 items (480 px) wrap their content.
      listviewHeight = maxHeight;
    } else {
      listviewHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    }
    // 显示分市场数据
    LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
    View subMarketView = layoutInflater.inflate(
        R.layout.activity_quote_submarket, null);
    // The popup spans the full screen width and is focusable, so it takes key and touch input
    // while open.
    popupWindow = new PopupWindow(subMarketView, dm.widthPixels, listviewHeight, true);
    popupWindow.setContentView(subMarketView);
    // A background drawable is set because PopupWindow needs one to handle outside touches and the
    // back key.
    popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
    popupWindow.showAsDropDown(titleLayout);
    popupWindow.setOnDismissListener(new OptionSymbolPopupDismissListener(this));
    // listview                    
    ListView lstSubMarkets = (ListView) subMarketView.findViewById(R.id.listview_id);
    lstSubMarkets.setAdapter(new DropdownAdapter(this, this, subMarkets, selectedSubMat));
    lstSubMarkets.setCacheColorHint(0);
    lstSubMarkets.setSelection(selectedSubMat);
    lstSubMarkets.setOnItemClickListener(new OptionSymbolItemClickListener(this));
    // Title-bar actions are disabled and the unfold icon is shown while the popup is open.
    titleLayout.setBackEnabled(false);
    titleLayout.setRefreshEnabled(false);
    titleLayout.setSearchEnabled(false);
    setTitleIcon(R.drawable.ic_popup_unfold);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 不显示标题栏
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // UI
    setContentView(R.layout.activity_quote_option_symbol_list);
    
    RefreshableView2 refreshLayout = (RefreshableView2) findViewById(R.id.op_top_refresh);
    // 用于下拉刷新 
    refreshHelper = new PullRefreshHelper2(this, 
        refreshLayout, 
        this, 
        this);
    titleLayout = (QuoteTitleView) findViewById(R.id.title_layout_id);
    listView = (MarketListView) findViewById(R.id.market_listview_id);
    priceView = (TextView) findViewById(R.id.subject_price);
    adrView = (TextView) findViewById(R.id.subject_adr);
    holdAmountView = (TextView) findViewById(R.id.hold_amount);
    expireDateView = (TextView) findViewById(R.id.expire_date);
    holdTitleView = (TextView) findViewById(R.id.title_hold);
    
    titleLayout.setBackVisibility(View.VISIBLE);
    titleLayout.setListener(this);
    // 表格
    listView.setDataListener(this);
    listView.setHeaderListener(this);
    
    // 添加标题栏点击
    setTitleIcon(R.drawable.ic_popup_fold);
    // 添加刷新按钮事件
    View refreshButton = refreshHelper.getRefreshButton();
    refreshButton.setOnClickListener(new OptionSymbolClickListener(this));
    
    // 从上一Activity取得数据
    Intent intent = getIntent();
    Bundle data = intent.getExtras();
    // Without extras, subMatIndex stays 0, the first option sub-market.
    if (data != null) {
      subMatIndex = data.getInt("optionSubMatIndex");
    }
    /*******************************************************/
    appManager = AppSession.getInstance();
    optionSubMatList = appManager.quoteList.getSymbols();
    // 表格标题
    QuoteTitleCreator titleCreator = new QuoteTitleCreator(this);
    // Column codes come from quoteList and drive the titles, sort styles and every row build, so
    // they must be set before anything below.
    symbolTypes = appManager.quoteList.getCache();
    titles = titleCreator.bytesToNames(symbolTypes);
    // A missing list or an out-of-range index leaves currentSubMat and subMarkets null, so no data
    // is requested and onCancel never opens the popup.
    if (optionSubMatList != null && subMatIndex < optionSubMatList.size()) {
          currentSubMat = (SubMarket) optionSubMatList.get(subMatIndex);
          subMarkets = currentSubMat.getTitles();
    }
    
    // The request is sent with column 0 selected and the loading indicator shown. sortOrder is
    // fixed here so that later MarketCache instances match; without sub-markets it stays 0.
    if (subMarkets != null && !subMarkets.isEmpty()) {
      // 显示当前的分期市场标题
        titleLayout.setTitle((String) subMarkets.get(0));
      // 建立排序方向
      appManager.quoteList.setColumnIndex(0);
      // 获取分期行情数据
      appManager.quoteList
          .requestSortAsc();
      // 显示阻塞框
      titleLayout.showLoading();
      // 标记排序方向
      computeSortOrder(currentSubMat.getMarket(), currentSubMat.getCode(0));
    }
    /*******************************************************/
    // 排序标记
    columnStyles = new int[symbolTypes.length];
    // One style per column: code 32 gets 3, code 33 gets 4, codes that QuoteList.mapFieldCode
    // knows get 1, and the rest get 0; for example, codes {32, 5} with 5 unmapped give {3, 0}.
    for (int i = 0, length = symbolTypes.length; i < length; i++) {
      if (symbolTypes[i] == 32) {
        columnStyles[i] = 3;
      } else if (symbolTypes[i] == 33) {
        columnStyles[i] = 4;
      } else {
        int index = QuoteList.mapFieldCode(symbolTypes[i]);
        if (index != -1) {
          columnStyles[i] = 1;
        } else {
          columnStyles[i] = 0;
        }
      }
    }
    HeaderView headerView = new HeaderView(this, titles);
    headerView.getView().setBackgroundColor(getResources().getColor(R.color.dark_gray_a1));
    // 初始化同级次的小集合
    items = new ArrayList(0);
    // 同级次一览的data-source-adapter
    listAdapter = new PriceColorAdapter(this, this, listView, headerView, items);
    // The table starts empty with no selected row, and rows arrive with message 1125.
    listAdapter.setSelectedIndex(-1);
    // 表格表头设置
    listView.attachHeaderView(headerView);
    // 数据表排序
    Resources resource = getResources();
    Drawable normalHeaderPressedDrawable = resource.getDrawable(R.drawable.ic_taxis_header_sort);
    Drawable sortDownDrawable = resource.getDrawable(R.drawable.ic_taxis_sort_down);
    Drawable sortUpDrawable = resource.getDrawable(R.drawable.ic_taxis_sort_up);
    // The sort styles are paired here with the three header drawables, one entry per column title.
    listView.setSortColumns(columnStyles, 
        normalHeaderPressedDrawable, sortDownDrawable, sortUpDrawable);
    // Adapter
    listView.setAdapter(listAdapter);
    // 长按响应事件
    listView.setOnItemLongClickListener(new OptionSymbolLongClickListener(this));
  }

}
