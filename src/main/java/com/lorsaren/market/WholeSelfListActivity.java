/*
 * Shows the user's own watch list as a sortable quote table. Rows start from a copy of
 * SelectionCache; WholeSelfLoadTask is launched in onCreate, and quote replies (1283, 1009) are
 * ignored until scheduleRefresh sets loaded. mode and sortCol, set by header clicks, decide
 * whether rows are rebuilt from the sorted selfList or from the current selection. Session
 * messages trigger resubscription, row rebuilds or a full reload of the list. finish tells
 * QuoteActivity when the watch list changed.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.brivelio.render.AppSession;
import com.brivelio.render.QuoteDataTaxis;
import com.quarinex.data.Commodity;
import com.quarinex.data.FuturesQuote;
import com.lorsaren.ActivityInterface;
import com.lorsaren.market.pr.PullListener;
import com.lorsaren.market.pr.PullRefreshHelper2;
import com.lorsaren.market.pr.RefreshListener;
import com.lorsaren.market.pr.RefreshableView2;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.HeaderListener;
import com.lorsaren.taxis.HeaderView;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.TaxisCell;
import com.lorsaren.yonganqihuo.R;
import app.log.AppLog;
import app.market.MarketCache;
import app.market.RowBuilder;
import app.market.SelectionCache;
import app.market.TempMarketCache;

import java.util.List;

public class WholeSelfListActivity extends ActivityInterface implements SelfEditorCallback, RefreshListener, PullListener, HeaderListener {

	/**
	 * 0 means unsorted; header action 2 sets 1 and action 3 sets 2.
	 */
	private int mode = 0; // 排序模式
	/**
	 * Index into codes of the column used for sorting.
	 */
	private int sortCol = 0; // 排序列
	boolean refreshing = false;
	boolean isEmptyFlag = false;
	/**
	 * Set by reloadSelfList; makes finish start QuoteActivity with the selfChanged extra.
	 */
	private boolean selfChanged = false;
	/**
	 * Gates onHandleMessage: quote replies are dropped until this is true.
	 */
	boolean loaded = false;
	byte[] codes;
	String[] names;
	int[] flags;
	List selfList; // 原始自选数据列表
	RowBuilder listBuilder; // 列表内容构建器
	List quotes; // 行情报价数据列表
	WholeSelfTaxisAdapter adapter; // 排序适配器
	MarketListView listView; // 主界面列表
	PullRefreshHelper2 refreshHelper = null; // 刷新辅助对象
	HeaderView taxisHelper; // 表头助手
	private SelectionCache selfManager; // 函数实现对象
	private QuoteTitleView titleView; // 标题栏视图

	/**
	 * 打开选中商品的详情页面。
	 */
	final void openDetail(int position) {
		// Any exception ends the method without opening the detail page.
		try {
			// The cache receives the current, possibly sorted, selfList, so position lines up with
			// the row index in the table.
			TempMarketCache.getInstance().fillCache(this.selfList);
			TempMarketCache.getInstance().selectAt(position);
			this.adapter.setSelectedIndex(position);
			this.adapter.notifyDataSetChanged();
			Intent intent = new Intent(this, SymbolDetailActivity.class);
			intent.putExtra("entranceTrendType", 8000);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
		} catch (Exception e) {
		}
	}

	/**
	 * The table is ready: its quotes are subscribed and requested, and replies are taken from now
	 * on.
	 */
	final void scheduleRefresh() {
		this.loaded = true;
		sendSelfQuotes();
		AppSession.getInstance().sendRequest(28672);
	}

	/**
	 * 根据各列代码生成排序请求标记。
	 */
	final void initFlags() {
		// flags[i] is 1 when the column code maps to a request type and 0 when mapRequestType
		// returns -1. For example, codes {a,b} with b unmapped give {1,0}.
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
	 * 通知服务器订阅当前自选列表。
	 */
	private void sendSelfQuotes() {
		// 通知服务器重新订阅
		AppSession session = AppSession.getInstance();
		// 生成自选行情列表
		Commodity[] array = null;
		// A null or empty list leaves array null, and that null is what gets passed to subscribe.
		if (this.selfList != null && !this.selfList.isEmpty()) {
			int total = this.selfList.size();
			array = new Commodity[total];
			int i = 0;
			while (i < total) {
				array[i] = new Commodity();
				// Each entry's commodity is copied into a new Commodity object.
				array[i].copyFrom(((FuturesQuote) this.selfList.get(i)).getDetail().commodity);
				i++;
			}
		}
		session.subscribe(array, 9);
	}

	/**
	 * 重新加载自选列表。
	 */
	private void reloadSelfList() {
		this.selfChanged = true;
		// An emptied watch list closes the page; because selfChanged is already true, finish
		// notifies QuoteActivity.
		if (this.selfManager.isEmpty()) {
			finish();
		} else {
			// 否则处理
			this.selfList = this.mode != 0 ? this.selfManager.getSortedList(this.codes[this.sortCol], this.mode) : this.selfManager.copyList();
			// 重新生成当前表格记录
			this.quotes.clear();
			// quotes is cleared and refilled in place, so the same list instance stays with the
			// adapter.
			this.quotes.addAll(this.mode != 0 ? RowBuilder.buildListRows(this.selfList, this.codes) : RowBuilder.buildCurrentRows(this.codes));
			this.adapter.setItems(this.quotes);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onIndexChanged(int index) {
		this.refreshHelper.setCurrentIndex(index);
	}

	@Override
	public final void onChangeOrder(int col, int action) {
		// 确定当前的排序模式
		if (action == 2) {
			this.mode = 1;
		} else if (action == 3) {
			this.mode = 2;
		} else {
			this.mode = 0;
		}

		// 更新当前数据
		SelectionCache.getInstance().setEnabled(this.mode == 0);
		this.sortCol = col;
		this.selfList = this.selfManager.getSortedList(this.codes[col], this.mode);
		RowBuilder builder = new RowBuilder();
		// Unlike reloadSelfList, this replaces quotes with a new list instance.
		this.quotes = builder.buildListRows(this.selfList, this.codes);
		this.adapter.setItems(this.quotes);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onRefreshStateChanged(RefreshableView2 v) {
		this.refreshing = v.isRefreshing();
	}

	@Override
	public final void onPullRefresh() {
		// A pull refresh reuses onDelete's reload or resubscribe logic.
		onDelete();
		// 延时5S通知完成刷新
		this.getHandler().postDelayed(new ListRefreshRunnable(this), 5000L);
	}

	@Override
	protected final void onHandleMessage(Message msg) {
		// Every case that does not return ends by posting message 87. The not-loaded returns skip
		// it.
		switch (msg.arg1) {
		// This case has no break, so after caching under 123456 it runs case 1283's rebuild as
		// well.
		case 1004:
			// 更新快照报价，随后继续刷新列表
			new MarketCache(123456).cacheList(msg.obj);

		case 1283:
			// 页面未加载完成，拒绝处理
			if (!this.loaded) {
				return;
			}
			this.quotes.clear();
			this.quotes.addAll(this.mode != 0 ? RowBuilder.buildListRows(this.selfList, this.codes) : RowBuilder.buildCurrentRows(this.codes));
			this.adapter.setItems(this.quotes);
			this.adapter.notifyDataSetChanged();

			// Ends the pull-to-refresh indicator once the rows are rebuilt.
			this.refreshHelper.finishRefresh();
			break;
		case 1009:
			// 拒绝未加载
			if (!this.loaded) {
				return;
			}
			// The next request is sent before the reply is processed, so polling continues even if
			// the update below throws.
			AppSession.getInstance().sendRequest(28672);
			Object data = msg.obj;
			try {
				// 根据模式确定不同的排序
				if (this.mode != 0) {
					this.quotes = this.listBuilder.buildListRowsWithSource(this.selfList, this.codes, data);
				} else {
					int start = this.listView.getFirstVisiblePosition();
					int end = this.listView.getLastVisiblePosition();
					// When both positions are 0, the whole table is rebuilt from the selection.
					if (start == 0 && end == 0) {
						this.quotes = this.listBuilder.buildArrayRows(SelectionCache.getInstance().toArray2(), this.codes);
					} else {
						// Only rows from start to end are rebuilt, and their cells are copied into
						// the existing rows. For example, start 3 and end 7 give 5 rows, with list
						// index 0..4 written to quotes 3..7.
						List list = this.listBuilder.buildRowsRange(SelectionCache.getInstance().toArray2(), this.codes, start, end);
						for (int i = start; i < end + 1; i++) {
							TaxisCell[] first = ((ColumnConfig) this.quotes.get(i)).getColumns();
							TaxisCell[] second = (TaxisCell[]) list.get(i - start);
							// Using the shorter length copies only columns present in both rows.
							int length = Math.min(first.length, second.length);
							int j = 0;
							while (j < length) {
								first[j].copyFrom(second[j]);
								j++;
							}
						}
					}
				}
				// 更新表格
				this.adapter.setItems(this.quotes);
				this.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				// Any failure is logged, and the table keeps its previous contents.
				AppLog.error("WholeSelfListActivity", "更新数据失败，原因是：" + e.toString());
			}
			break;
		case 1505: // 通知更新订阅
			this.sendSelfQuotes();
			break;
		case 1664:
			this.sendSelfQuotes();
			break;
		case 1665:
			// 重新加载自选列表
			this.reloadSelfList();
			break;
		}

		// 关闭进度对话框。
		ActivityProxy.showMessageId(87);
	}

	@Override
	public final boolean canPull() {
		// Pulling is allowed unless isEmptyFlag is set.
		return !this.isEmptyFlag;
	}

	@Override
	public final void showProgressBar() {
		this.titleView.showLoading();
	}

	@Override
	public final void hideProgressBar() {
		this.titleView.hideLoading();
	}

	@Override
	public void finish() {
		if (this.selfChanged) {
			// 通知执行自选刷新动作
			Intent intent = new Intent(this, QuoteActivity.class);
			// QuoteActivity receives the same extra key that this page's onNewIntent checks.
			intent.putExtra("selfChanged", this.selfChanged);
			startActivity(intent);
		}
		super.finish();

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onDelete() {
		// 加载自选
		if (this.mode == 0) {
			// While unsorted, the list is reloaded from SelectionCache and the session is
			// refreshed. While sorted, only the subscription is resent.
			this.selfList = this.selfManager.copyList();
			// 重新初始化
			AppSession.getInstance().refresh();
			// 显示进度条
			ActivityProxy.showMessageId(86);
		} else {
			// 根据模式发送订阅请求
			sendSelfQuotes();
		}
	}

	@Override
	public final void onMove() {
		// 启动搜索页面
		Intent intent = new Intent(this, SearchActivity.class);
		// 8010 tells SearchActivity which page opened it.
		intent.putExtra("entranceSearchType", 8010);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
	}

	@Override
	public final void onRefresh() {
		// The title bar's refresh action closes this page.
		finish();
	}

	@Override
	public final void onSave() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.selfManager = SelectionCache.getInstance();
		// The list is copied before the layout is built, so the first table shows this snapshot.
		this.selfList = this.selfManager.copyList();

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 显示视图
		setContentView(R.layout.activity_quote_whole_self_list);

		// 实例化标题按钮
		this.titleView = (QuoteTitleView) findViewById(R.id.title_layout_id);
		this.titleView.setListener(this);
		this.titleView.setBackVisibility(View.VISIBLE);
		// 实例化刷新助手
		this.refreshHelper = new PullRefreshHelper2(this, null, this, this);
		
		// 实例化表格
		this.listView = (MarketListView) findViewById(R.id.market_listview_id);
		// 表头绑定
		this.listView.setHeaderListener(this);

		int lineColor = this.getResources().getColor(R.color.lv_taxis_divider);
		this.listView.setDivider(new ColorDrawable(lineColor));
		// Rows are separated by a 1 px line in the divider color.
		this.listView.setDividerHeight(1);

		// 设置列表项点击事件监听
		this.listView.setOnItemClickListener(new WholeSelfItemClickListener(this));
		// 设置列表项长按事件监听
		this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));

		// 启动数据加载
		new WholeSelfLoadTask(this, (byte) 0).execute();
	}

	// 用于响应其他页面返回
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 是否修改了自选
		if (intent.getBooleanExtra("selfChanged", false)) {
			AppLog.error("WholeSelfListActivity", "---onNewIntent----------走势返回修改自选---------");
			reloadSelfList();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume triggers a pull refresh: onDelete runs and the 5 s refresh runnable is
		// posted.
		onPullRefresh();
	}
	
}
