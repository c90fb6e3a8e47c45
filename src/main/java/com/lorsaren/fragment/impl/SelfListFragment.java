/*
 * Shows the user's self-selected symbols as a sortable list with pull-to-refresh. In the unsorted
 * state (sortMode 0) the rows come from AppSession. In a sorted state SelectionCache returns a
 * sorted symbol list and RowBuilder turns it into rows. Session events passed to onEvent update
 * the shared symbols and items, hand the items to the adapter, then resubscribe quotes for every
 * symbol. Tapping a row loads TempMarketCache and opens SymbolDetailActivity. onCreateView must
 * run before any event, refresh or sort, because it creates the adapter, list and refresh views
 * that those paths use.
 */
package com.lorsaren.fragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivelio.render.AppSession;
import com.quarinex.data.Commodity;
import com.quarinex.data.FuturesQuote;
import com.lorsaren.AbstractActivity;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.market.SymbolDetailActivity;
import com.lorsaren.market.pr.PullRefreshHelper;
import com.lorsaren.market.pr.RefreshableView2;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;
import com.lorsaren.widget.LinearLayout2;
import com.lorsaren.yonganqihuo.R;
import app.market.MarketCache;
import app.market.ProductConverter;
import app.market.RowBuilder;
import app.market.SelectionCache;
import app.market.TempMarketCache;
import app.prefs.UserStatus;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class SelfListFragment extends BaseFragment { 
	/**
	 * 0 is the unsorted state: loadSortedSymbols enables SelectionCache only then, refresh asks
	 * the session for the list only then, and event 1009 then patches the visible rows in place
	 * instead of rebuilding them.
	 */
	int sortMode           = 0;
	private final int modeNone = 0;
	private final int modeFirst = 1;
	private final int modeSecond = 2;
	int sortField          = 0;
	boolean loaded = false;
	boolean pending        = false;
	ListView listView;
	private List items = new ArrayList();
	/**
	 * Starts as a copy of SelectionCache's list; pushSymbolsToServer casts each element to
	 * FuturesQuote, so the list must hold only those.
	 */
	List symbols;
	private SelectionCache selfManager       = SelectionCache.getInstance();
	private AppSession quoteManager          = AppSession.getInstance();
	TextView newPriceHeader;
	ImageView priceSortIcon;
	ImageView moreSortIcon; 
	ImageView priceSortArrow;
	ImageView adrSortArrow;
	TextView riseFallText;
	RefreshableView2 refreshView;
	SelfListAdapter adapter;

	public SelfListFragment() {
		symbols = selfManager.copyList();
	}

	/**
	 * Maps a header index from 0 to 3 to a column title; any other index, such as 7, keeps the
	 * header_adr title that index 0 also gives.
	 */
	private String headerTitle(int headerIndex)
	{
		String title = getText(R.string.header_adr).toString();
		switch (headerIndex) {
		case 0:
			title = getText(R.string.header_adr).toString();
			break;
		case 1 :
			title = getText(R.string.header_amp).toString();
			break;
		case 2:
			title = getText(R.string.header_volume).toString();
			break;
		case 3:
			title = getText(R.string.header_hold).toString();
			break;
		}
	
		return title;
	}

	/**
	 * Applies the update payload to the current symbol list through the static
	 * ProductConverter.applyUpdates; nothing happens while symbols is null.
	 */
	private void sendSymbols(Object paramObject) {
		if (this.symbols != null) {
			ProductConverter localProductConverter = new ProductConverter();
			ProductConverter.applyUpdates(this.symbols, paramObject);
		}
	}

	/**
	 * Static entry point for the row click listener: TempMarketCache gets the whole symbol list
	 * with the tapped position selected before the detail screen starts. Any exception is caught
	 * and dropped.
	 */
	static void openSymbolDetail(SelfListFragment fragment, int position) {
		try {
			TempMarketCache.getInstance().fillCache(fragment.symbols);
			TempMarketCache.getInstance().selectAt(position);
			Intent intent = new Intent(fragment.getActivity(), SymbolDetailActivity.class);
			intent.putExtra("entranceTrendType", 8001);
			fragment.getActivity().startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
		} catch (Exception e) {
		}
	}

	static String headerTitleFor(SelfListFragment fragment, int headerIndex) {
		return fragment.headerTitle(headerIndex);
	}

	/**
	 * Rebuilds the sorted view. SelectionCache is enabled only when sortMode is 0, the list is
	 * fetched by sortField and sortMode, and the rows replace the items in the adapter, so the
	 * adapter must already exist.
	 */
	final void loadSortedSymbols() {
		boolean selected = sortMode == 0;
		SelectionCache.getInstance().setEnabled(selected);
		symbols = this.selfManager.getSortedList(sortField, sortMode);
		new RowBuilder();
		this.items = RowBuilder.buildListRows(this.symbols, sortKeys);
		this.adapter.setItems(this.items);
	}
	
	/**
	 * Six-byte key table passed to every RowBuilder call in this class; element 0 keeps its
	 * default of zero, and TaxisFrontPageView builds the same values.
	 */
	private static final byte[] sortKeys;
	static
	{
		final byte arrayOfByte[] = new byte[6];
		arrayOfByte[1]=1;
		arrayOfByte[2]=2;
		arrayOfByte[3]=15;
		arrayOfByte[4]=7;
		arrayOfByte[5]=8;
		sortKeys=arrayOfByte;
	}
	
	/**
	 * Copies each quote's commodity into a new Commodity and subscribes the whole array with mode
	 * 9. When symbols is null or empty the array stays null and null is what gets subscribed.
	 */
	private void pushSymbolsToServer() {
		Commodity paramArrayOfCommodity[]=null;
		AppSession localQuoteManager = AppSession.getInstance();
		
		if ((this.symbols != null) && (!this.symbols.isEmpty())) {
			final int i = this.symbols.size();
			paramArrayOfCommodity = new Commodity[i];
			for (int j = 0; j < i; j++) {
				paramArrayOfCommodity[j] = new Commodity();
				FuturesQuote quote = (FuturesQuote)this.symbols.get(j);
				paramArrayOfCommodity[j].copyFrom(quote.getDetail().commodity);
			}
		}
		localQuoteManager.subscribeQuotes(paramArrayOfCommodity, 9);
	}
	
	
	@Override
	public final int getCategoryId() {
		return 28672;
	}
	
	/**
	 * Event 1004 caches the payload, applies it to symbols, then falls into 1283. Case 1283
	 * replaces the rows with the session's rows, resubscribes and ends an active pull-refresh.
	 * 1665 re-sorts and resubscribes, and 1664 only resubscribes.
	 */
	@Override
	public final void onEvent(int eventType, Object paramObject) {
		switch (eventType) {
		case 1004:
			new MarketCache(123456).cacheList(paramObject);
			sendSymbols(paramObject);
			// falls through to the full list refresh
		case 1283 :
			quoteManager.setCurrentPage(28672);
			sendSymbols(selfManager.copyList());
			items.clear();
			items.addAll(quoteManager.getSelfRows());
			adapter.setItems(items);
			pushSymbolsToServer();
			if (refreshView.isRefreshing())
				refreshView.finishRefresh();
			break;
		case 1665:
			loadSortedSymbols();
			pushSymbolsToServer();
			break;
		case 1664:
			pushSymbolsToServer();
			break;
		case 1009:
			quoteManager.setCurrentPage(28672);
			try {
				// When sorted, rows are rebuilt from the local symbol list with the payload as
				// source, because the session's rows are in unsorted order.
				if (this.sortMode != 0) {
					new RowBuilder();
					this.items = RowBuilder.buildListRowsWithSource(this.symbols,
							sortKeys, paramObject);
				} else {
					int firstVisible = this.listView.getFirstVisiblePosition();
					int lastVisible = this.listView.getLastVisiblePosition();
					// Both positions at 0 takes the session's full row list rather than patching a
					// range.
					if ((firstVisible == 0) && (lastVisible == 0)) {
						this.items = quoteManager.getSelfRows();
					} else {
						List datas = quoteManager.getSelfRowCells(firstVisible, lastVisible);
						// Patches only the on-screen rows. With firstVisible 3 and lastVisible 7,
						// datas[0..4] feed items[3..7], and each row copies min(existing, new)
						// cells. If items is shorter than lastVisible, the exception is caught and
						// logged below.
						for (int i = firstVisible; i < lastVisible + 1; ++i) {
							ColumnConfig cfg = (ColumnConfig) items.get(i);
							TaxisCell cfgCells[] = cfg.getColumns();
							TaxisCell cells[] = (TaxisCell[]) datas.get(i - firstVisible);
							int len = Math.min(cfgCells.length, cells.length);
							for(int j=0;j<len;++j){
								cfgCells[j].copyFrom(cells[j]);
							}
						}
					}
				}
				// Also runs on the patch path, which mutates cells inside the same items list, so
				// the adapter redraws them.
				this.adapter.setItems(this.items);
			} catch (Exception localException) {
				AppLog.error(
						"SelfListFragment",
						new StringBuilder("更新数据失败，原因是：").append(
								localException.toString()).toString());
			}
			break;
		}
		// Runs after every event id, including ids no case handles.
		ActivityProxy.showMessageId(87);
	}

	@Override
	public final int getGuideType() {
		return 6;
	}

	@Override
	public final String getTitle() {
		return getActivity().getResources().getString(R.string.self);
	}

	/**
	 * Shows message 86 first. Unsorted: re-copies the selection and returns the session request's
	 * result. Sorted: works locally and always returns true.
	 */
	@Override
	public final boolean refresh() {
		 ActivityProxy.showMessageId(86);
		 if (sortMode == 0)
		  {
		        symbols = selfManager.copyList();
				return quoteManager.requestSelfList();
		  }
		  loadSortedSymbols();
		  pushSymbolsToServer();
		  return true;
	}
	 
	/**
	 * The root layout must be a LinearLayout2 and the activity an AbstractActivity, or the casts
	 * below throw. The rise/fall header title comes from the saved column index through
	 * headerTitle. SelfListRefreshTask runs one second after the view is built.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_quote_self_list, null);
		refreshView = (RefreshableView2)v.findViewById(R.id.top_refresh);
		listView = (ListView) v.findViewById(R.id.listview_id);
		riseFallText = (TextView) v.findViewById(R.id.rise_fall_id);
		newPriceHeader = (TextView) v.findViewById(R.id.self_header_new_price);
		priceSortIcon = (ImageView) v.findViewById(R.id.price_header_sort);
		moreSortIcon = (ImageView) v.findViewById(R.id.self_header_more_sort);
		priceSortArrow = (ImageView)v.findViewById(R.id.price_sort_arrow);
		adrSortArrow  = (ImageView)v.findViewById(R.id.adr_sort_arrow);
		UserStatus settings = new UserStatus(getActivity());
		riseFallText.setText(headerTitle(settings.riseFallColumn));
		View newPriceLayout = v.findViewById(R.id.new_price_layout_id);
		newPriceLayout.setOnClickListener(new SelfListFirstSortClickListener(this));
		View upLayout = v.findViewById(R.id.rise_fall_layout_id);
		upLayout.setOnClickListener(new SelfListSecondSortClickListener(this));
		listView.setOnItemClickListener(new SelfListItemClickListener(this));
		listView.setOnItemLongClickListener(new SelfListItemLongClickListener(this));
		final List<String> headers = selfManager.getNameList();
		for(String h:headers){
			// Placeholder rows, one per selected name with an empty second value, so the list has
			// entries before any quote data arrives.
			ColumnConfig col = new ColumnConfig(h,"");
			items.add(col);
		}
		this.adapter = new SelfListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		adapter.setSortChangeListener(new SelfListSortListener(this));
		((AbstractActivity)getActivity()).getHandler()
				.postDelayed(new SelfListRefreshTask(this), 1000L);

		((LinearLayout2)v).setGestureListener(new SelfListGestureListener(this));
		/* 下拉刷新相关 */
		PullRefreshHelper prHelper = new PullRefreshHelper(getActivity());
		refreshView.setHeaderView(prHelper.getHeaderView());
		refreshView.setPullListener(new SelfListPullCallback(this));
		refreshView.setRefreshListener(new SelfListPullAnimator(this,prHelper));
		return v;
	}
	

	/**
	 * Refreshes on becoming visible only if the selection holds symbols, setting the current page
	 * first.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden){
			 if(!SelectionCache.getInstance().isEmpty()){
			AppSession.getInstance().setCurrentPage(28672);
			refresh();
			ActivityProxy.showMessageId(86);
			}
		}
	}

	/**
	 * The current page is set on every resume, but a refresh happens only while the fragment is
	 * visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AppSession.getInstance().setCurrentPage(28672);
		// 在当前页面，去更新的数据
		if (isVisible()) {
			refresh();
		}
	}
}
