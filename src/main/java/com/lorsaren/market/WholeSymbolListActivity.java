/*
 * Shows one market's symbols as a quote table, optionally narrowed to a sub-market picked from a
 * popup. onCreate reads the market id, block and title from the intent extras, remaps some ids,
 * loads the sub-markets, and always starts WholeSymbolLoadTask. Snapshot replies (1007, 1013,
 * 1008) are cached in marketCache, rebuilt into rows, and followed after 250 ms by subscription or
 * quote requests for the visible rows. Quote pushes (1009) are merged only once pendingLoad is
 * set. Header clicks switch between local order and a server-side sort, and each switch clears the
 * cache.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivelio.render.AppSession;
import com.brivelio.render.QuoteDataTaxis;
import com.quarinex.data.Commodity;
import com.quarinex.data.MarketCode;
import com.lorsaren.ActivityInterface;
import com.lorsaren.market.pr.PullListener;
import com.lorsaren.market.pr.PullRefreshHelper2;
import com.lorsaren.market.pr.RefreshListener;
import com.lorsaren.market.pr.RefreshableView2;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.taxis.HeaderDataListener;
import com.lorsaren.taxis.HeaderListener;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.yonganqihuo.R;
import app.market.MarketCache;
import app.market.MarketSnapshotHolder;
import app.market.RecordStore;
import app.market.RowBuilder;
import app.market.TempMarketCache;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场商品列表页面，通过表格显示行情。
 */
public class WholeSymbolListActivity extends ActivityInterface implements SelfEditorCallback, RefreshListener, PullListener, HeaderListener, HeaderDataListener {

	/**
	 * True when sub-markets exist; only then can onCancel open the sub-market popup.
	 */
	private boolean initialized = false;
	boolean refreshing = false;
	boolean isEmptyFlag = false;
	/**
	 * Stays true while a server sort is active; finish and a return to local order then clear the
	 * cache.
	 */
	boolean scrolling = false; // 是否处于服务器排序状态
	byte sortCode = 0; // 正在排序中的项目
	/**
	 * 1 for header mode 2 and 0 for mode 3; other modes keep the last value.
	 */
	byte sortOrder = 1; // 正在排序中的方式
	byte[] codes;
	String[] names;
	int[] flags;
	String titleName = "";
	int marketId = 0;
	int marketBlock = 0;
	int headerType = 0;
	int subMarketId = 0;
	int subMarketIndex = 0;
	boolean subMarketMode = false; // 当前为子市场模式
	// 子市场数据列表
	ArrayList subMarkets = null;
	PopupWindow popup = null;
	// 数据模型对象
	// 报价数据链表
	MarketCache marketCache;
	List quotes;
	AppSession session;
	// UI 控件
	MarketListView listView;
	QuoteTitleView titleView;

	// 表格适配器
	WholeSymbolTaxisAdapter adapter;

	// 下拉刷新助手
	PullRefreshHelper2 refreshHelper = null;
	/**
	 * Gates the merging of 1009 quote pushes.
	 */
	boolean pendingLoad = false;

	/**
	 * 设置Title的图标
	 * 
	 * @param flag 图标资源编号
	 */
	final void setTitleIcon(int flag) {
		Drawable rightDrawable = getResources().getDrawable(flag);
		titleView.setTitleDrawable(rightDrawable);
	}

	// 处理行情数据刷新
	final void refreshList(List quotes) {
		// 根据行情重新生成列表
		RowBuilder builder = new RowBuilder();
		// Rows are rebuilt from the given quotes into a new list that replaces this.quotes.
		this.quotes = builder.buildListRows(quotes, this.codes);

		// 刷新显示: a reply before WholeSymbolLoadTask made the adapter is shown by the task from the cache
		if (this.adapter != null) {
			this.adapter.setItems(this.quotes);
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据各列代码生成排序请求标记。
	 */
	final void initFlags() {
		// flags[i] is 1 when the column code maps to a request type and 0 when mapRequestType
		// returns -1.
		int length = this.codes.length;
		this.flags = new int[length];
		for (int i = 0; i < length; i++) {
			byte code = this.codes[i];
			QuoteDataTaxis taxis = AppSession.getInstance().quoteTaxis;
			int requestCode = QuoteDataTaxis.mapRequestType(code);
			this.flags[i] = requestCode == -1 ? 0 : 1;
		}
	}

	/**
	 * 打开商品详情界面。
	 * 
	 * @param selected  选中项索引
	 */
	private void openDetail(int selected) {
		// 填充临时缓存
		TempMarketCache.getInstance().fillCache(this.marketCache.getCachedList());
		// 选中商品
		TempMarketCache.getInstance().selectAt(selected);
		// The temp cache holds the full cached list, so the selected index matches the row
		// position.
		this.adapter.setSelectedIndex(selected);

		// 选中项更新
		this.adapter.notifyDataSetChanged();

		// 打开商品详情页面
		Intent intent = new Intent(WholeSymbolListActivity.this, SymbolDetailActivity.class);
		startActivity(intent);
		// 切换效果
		overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
	}

	/**
	 * 请求市场的行情数据。
	 */
	final void requestQuotes() {
		// 1007 is the reply code that onHandleMessage treats as a snapshot.
		this.session.requestSnapshot(this.marketId, this.marketBlock, 1007);
	}

	// 获取市场可视区域内行情列表
	final Commodity[] getVisibleQuotes() {
		Commodity[] array = null;
		// 获取可视范围
		int start = this.listView.getFirstVisiblePosition();
		int end = this.listView.getLastVisiblePosition();
		AppLog.debug("WholeSymbolListActivity", "获取当屏商品[" + start + "," + end + "]");
		// 生成商品代码
		array = this.marketCache.sliceQuotes(start, end);
		return array;
	}

	/**
	 * 计划行情数据刷新。
	 */
	final void scheduleRefresh() {
		// 延时请求
		this.getHandler().postDelayed(new WholeSymbolSnapshotRequestRunnable(this), 250L);
	}

	/**
	 * 恢复标题栏按钮和图标。
	 */
	final void restoreTitleBar() {
		// Undoes the disabling done when the sub-market popup opens.
		this.titleView.setBackEnabled(true);
		this.titleView.setRefreshEnabled(true);
		this.titleView.setSearchEnabled(true);
		this.setTitleIcon(R.drawable.ic_popup_fold);
	}

	@Override
	public final void onIndexChanged(int which) {
		this.refreshHelper.setCurrentIndex(which);
	}

	@Override
	public final void onChangeOrder(int column, int mode) {
		// 市场类型
		int mid = this.marketId;
		// In sub-market mode, requests use subMarketId with block 2 instead of the main market.
		int block = this.marketBlock;
		// 如果属于子市场模式
		if (this.subMarketMode) {
			mid = this.subMarketId;
			block = 2;
		}

		// 根据排序方式处理
		switch (mode) {
		// Modes 0 and 1 go back to local order; a fresh snapshot is requested only when a server
		// sort was active.
		case 0:
		case 1:
			// 判断是否需要重新加载
			if (this.scrolling) {
				this.marketCache.clearCache();
				this.session.requestSnapshot(mid, block, 1007);
				// 显示进度条
				ActivityProxy.showMessageId(86);
			}
			// 标记排序结束
			this.scrolling = false;
			break;
		// Any other mode starts a server sort: the cache is cleared and a sorted request is sent.
		default:// 服务器排序
			this.scrolling = true;
			// 清空本地缓存
			this.marketCache.clearCache();
			// 发送服务器请求
			byte code = this.codes[column];
			QuoteDataTaxis data = AppSession.getInstance().quoteTaxis;
			// The (byte) cast keeps -1 as -1, so an unmapped column skips the request below.
			this.sortCode = (byte) QuoteDataTaxis.mapRequestType(code);
			// 确定升降序
			if (mode == 2) {
				this.sortOrder = 1;
			} else if (mode == 3) {
				this.sortOrder = 0;
			}

			// 发送排序请求
			if (this.sortCode != -1) {
				// block is narrowed to a byte and mid to a short, so values outside those ranges
				// wrap; 10001 fits in a short.
				this.session.requestSorted((byte) block, (short) mid, this.sortCode, this.sortOrder);
				// 显示进度条
				ActivityProxy.showMessageId(86);
			}
			break;
		}
	}

	@Override
	public final void onHeaderClick(View parent, int position) {

	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int position) {
		// 打开详情对话框
		openDetail(position);
	}

	@Override
	public final void onRefreshStateChanged(RefreshableView2 v) {
		this.refreshing = v.isRefreshing();
	}

	@Override
	public final void onPullRefresh() {
		// 请求行情快照
		this.requestQuotes();
		// 延时5S刷新
		this.handler.postDelayed(new WholeSymbolRefreshRunnable(this), 5000L);
	}

	@Override
	protected final void onHandleMessage(Message message) {
		switch (message.arg1) {
		case 1008:
			// The reply is cached and shown; 250 ms later the visible rows' quotes are requested.
			List quotes = this.marketCache.cacheList(message.obj);
			refreshList(quotes);
			// 根据可视区域生成报价请求
			getHandler().postDelayed(new WholeSymbolQuoteRequestRunnable(this), 250L);
			ActivityProxy.showMessageId(87);
			break;
		case 1664:
			// Subscribes only the rows currently visible on screen.
			Commodity[] array = getVisibleQuotes();
			AppSession.getInstance().subscribe(array, 9);
			break;
		case 1009:
			// Quotes (the visible rows' request, pushes) are merged once WholeSymbolLoadTask has
			// attached the table and set pendingLoad; before that they are dropped.
			if (this.pendingLoad) {
				refreshList(this.marketCache.mergeList(message.obj));
			}
			break;
		case 1007:
		case 1013:
			// 更新表格行数据
			if (message.obj instanceof MarketSnapshotHolder) {
				MarketSnapshotHolder holder = (MarketSnapshotHolder) message.obj;
				MarketCode market = holder.getMarket();
				ArrayList data = holder.getItems();
				if (market != null) {
					// 不属于当前市场或子市场的数据不处理
					if ((market.marketType != this.marketId || market.marketBlock != this.marketBlock)
							&& (market.marketType != this.subMarketId || market.marketBlock != 2)) {
						break;
					}
					refreshList(this.marketCache.cacheList(data));
				} else {
					refreshList(this.marketCache.cacheList(data));
				}
			} else {
				// Objects that are not a holder are passed to the cache as they are.
				refreshList(this.marketCache.cacheList(message.obj));
			}
			// 刷新订阅
			scheduleRefresh();
			// 刷新完成
			this.refreshHelper.finishRefresh();
			break;
		case 1505:
			// 刷新订阅
			this.scheduleRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onItemLongClick(AdapterView adapter, View view, int position) {
		// 打开属性对话框
		openDetail(position);
	}

	@Override
	public final boolean canPull() {
		// Pulling is allowed unless isEmptyFlag is set.
		return !this.isEmptyFlag;
	}

	@Override
	public final void showProgressBar() {
		// titleView is null until onCreate assigns it, so earlier calls do nothing.
		if (this.titleView != null) {
			this.titleView.showLoading();
		}
	}

	@Override
	public final void hideProgressBar() {
		if (this.titleView != null) {
			this.titleView.hideLoading();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// 判断是否需要清空缓存
		if (this.scrolling) {
			this.marketCache.clearCache();
		}
	}

	@Override
	public final void onCancel() {
		if (this.initialized) {
			// 如果菜单没有打开，打开菜单
			if (this.popup == null || !this.popup.isShowing()) {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.activity_quote_submarket, null);

				// 计算PopupWindow 的高度
				int screenHeightPixels = metrics.heightPixels;
				float itemHeight = getResources().getDimension(R.dimen.subMarketItemHeight);
				// The count covers one row more than the sub-market list.
				int count = this.subMarkets.size() + 1;
				int listHeight = 0;
				// Height is capped at half the screen. For example, 120 px items with 10
				// sub-markets give 1320 > 960 on a 1920 px screen, so the height is 960; with 3
				// sub-markets, 480 fits and WRAP_CONTENT is used.
				if ((itemHeight * count) > screenHeightPixels / 2) {
					listHeight = screenHeightPixels / 2;
				} else {
					listHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				}

				// 创建子市场对象
				this.popup = new PopupWindow(view, metrics.widthPixels, listHeight, true);
				this.popup.setContentView(view);
				// A background drawable is set because on older Android versions a PopupWindow
				// only dismisses on outside touch when it has one.
				this.popup.setBackgroundDrawable(new BitmapDrawable(this.getResources()));
				this.popup.showAsDropDown(this.titleView);
				this.popup.setOnDismissListener(new WholeSymbolPopupDismissListener(this));

				// 子市场列表
				ListView listView = (ListView) view.findViewById(R.id.listview_id);
				SubmarketDropdownAdapter adapter = new SubmarketDropdownAdapter(this, this.subMarkets, this.subMarketIndex);
				listView.setAdapter(adapter);
				listView.setCacheColorHint(0);
				listView.setSelection(this.subMarketIndex);
				listView.setOnItemClickListener(new WholeSymbolItemClickListener(this));

				// 禁用标题栏
				this.titleView.setBackEnabled(false);
				this.titleView.setRefreshEnabled(false);
				this.titleView.setSearchEnabled(false);
				this.setTitleIcon(R.drawable.ic_popup_unfold);
			}
		}
	}

	@Override
	public final void onDelete() {
		// Deleting just reschedules the snapshot request.
		scheduleRefresh();
	}

	@Override
	public final void onMove() {
		// 启动搜索页面
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);

		// 切换效果
		this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
	}

	@Override
	public final void onRefresh() {
		// The page closes, with a slide-right transition.
		finish();

		// 切换效果
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public final void onSave() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 显示视图
		this.setContentView(R.layout.activity_quote_whole_symbol_list);

		// 实例化标题按钮
		this.titleView = (QuoteTitleView) findViewById(R.id.title_layout_id);
		this.titleView.setBackVisibility(View.VISIBLE);
		this.titleView.setListener(this);

		// 获取会话对象
		this.session = AppSession.getInstance();

		// 实例化刷新助手
		this.refreshHelper = new PullRefreshHelper2(this, null, this, this);

		// 实例化表格
		this.listView = (MarketListView) findViewById(R.id.market_listview_id);
		// 表头绑定
		this.listView.setDataListener(this);
		this.listView.setHeaderListener(this);
		// 部分滚动监听
		this.listView.setOnScrollListener(new WholeSymbolScrollListener(this));
		// 列表长按事件
		this.listView.setOnItemLongClickListener(new WholeSymbolItemLongClickListener(this));

		// If reading the extras throws, for example on a null bundle, the method returns early,
		// marketCache may stay null, and the finally block still starts the load task.
		try {
			// 接收Intent参数
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// 获取排序字段类型
			this.headerType = bundle.getInt("header_type");
			// 获取市场编号并设置到MarketCache中
			this.marketId = bundle.getInt("market_id");
			this.marketBlock = bundle.getInt("market_block");
			// 获取标题
			this.titleName = bundle.getString("title_name");
			// 创建市场缓存对象
			this.marketCache = new MarketCache(this.marketId);

			// 修订市场编号
			if (this.marketId == 123457 || this.marketId == 123458) {
				this.marketId = 0;
			} else if (this.marketBlock == 3 && this.marketId == 123459) {
				this.marketId = 10001;
			} else if (this.marketBlock == 1 && this.marketId == 123460) {
				this.marketId = 0;
			}

			// 获取子市场数据
			RecordStore store = new RecordStore();
			this.subMarkets = store.getByType(this.marketId);
			// An empty sub-market list leaves the popup disabled and the title without an icon.
			this.initialized = !this.subMarkets.isEmpty();

			// 设置标题
			this.titleView.setTitle(this.titleName);
			if (this.initialized) {
				this.setTitleIcon(R.drawable.ic_popup_fold);
			}
		} catch (Exception ex) {
			return;
		} finally {
			// Runs even after the catch block's return, so the load task is always started.
			new WholeSymbolLoadTask(this, (byte) 0).execute();
		}
	}

	@Override
	protected void onResume() {
		// On each resume, request 34816 is sent, progress is shown, and a snapshot request is
		// scheduled 250 ms later.
		super.onResume();

		// 发送清除商品列表请求
		this.session.sendRequest(34816);
		// 显示对话框
		ActivityProxy.showMessageId(86);

		// 订阅请求
		scheduleRefresh();
	}

}
