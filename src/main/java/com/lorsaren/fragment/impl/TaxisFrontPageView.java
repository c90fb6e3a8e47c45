/*
 * List page for one market. setMarket first maps market type and block to a marketId keyed into
 * MarketCache. onRefresh then either requests quotes for the visible rows, when the cache holds a
 * list, or requests the full market list. Replies arrive in onEvent, where loadItems merges or
 * caches the payload, builds rows with RowBuilder and creates or updates the TaxisAdapter. The
 * refreshing flag blocks repeat refreshes until it is cleared through clearRefreshing. Tapping a
 * row loads TempMarketCache from the market cache and opens the detail screen.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.brivelio.render.AppSession;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.Commodity;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.MarketCode;
import app.market.Market;
import app.market.MarketCache;
import app.market.MarketSnapshotHolder;
import app.market.RowBuilder;
import app.market.TempMarketCache;
import app.prefs.UserStatus;
import app.log.AppLog;
import app.trade.tracking.Trackers;
import com.trading.RateLimiter;
import com.lorsaren.market.SymbolDetailActivity;
import com.lorsaren.market.WholeSymbolListActivity;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.widget.RTPullListView;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.List;

public class TaxisFrontPageView extends QuoteFrontPageView { 
	public TaxisFrontPageView(Context paramContext) {
		super(paramContext);
	}

	int marketType = 0;
	int marketBlock        = 1;
	/**
	 * True for market types 3000 to 3003; these pages add the market's goods to each push request
	 * and may show an extra header row.
	 */
	boolean specialType    = false;
	/**
	 * Cache key set by setMarket; it equals marketType except for four type/block pairs that get
	 * fixed ids.
	 */
	int marketId           = 0;
	boolean showHeader     = true;
	boolean pendingFlag    = false;
	RTPullListView listView;
	private TaxisAdapter adapter; 
	private List items;
	public Context context;
	AppSession quoteManager;
	ArrayList cachedSymbols;
	UserStatus settings;
	RateLimiter refreshTimer;
	/** The quotes of the header row's hot blocks, filled by TaxisAdapter. */
	ArrayList hotZoneItems;
	String title;
	/**
	 * Set only by event 1007; while false, payloads other than requests and snapshots leave the
	 * rows unchanged.
	 */
	private boolean hasData   = false;
	boolean refreshing        = false;
	
	/**
	 * Six-byte key table for every RowBuilder call here; element 0 keeps its default of zero.
	 */
	static final byte[] sortKeys;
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
	 * Three paths. A request reply is merged into the cache. A snapshot replaces the cache only
	 * when its market matches both type and block. Any other payload is cached only once hasData
	 * is set. Both non-snapshot paths also apply the payload as the market's filter. The adapter
	 * is created on first non-null rows and updated afterwards.
	 */
	private void loadItems(boolean isRequest, Object response) {
		MarketCache cache = new MarketCache(this.marketId);
		final Market market = new Market(this.marketType);
		new RowBuilder();
		
		if (isRequest) {
			List quotes = cache.mergeList(response);
			items = RowBuilder.buildListRows(quotes, sortKeys);
			market.applyFilter(response);
		}
		else if (response instanceof MarketSnapshotHolder) {
			MarketCode marketCode = ((MarketSnapshotHolder)response).getMarket();
			// A snapshot for another market, or one with no market code, is ignored, so items keep
			// their previous value.
			if (marketCode != null && marketCode.marketType == marketType && marketCode.marketBlock == marketBlock) {
				cache.clearCache();
				List holders = cache.cacheList(((MarketSnapshotHolder)response).getItems());
				items = RowBuilder.buildListRows(holders, sortKeys);
			}
		}
		else  if (hasData){
			List quotes = cache.cacheList(response);
			items = RowBuilder.buildListRows(quotes, sortKeys);
			market.applyFilter(response);
		}
		
		if (this.items != null) {
			if (this.adapter == null){
				this.adapter = new TaxisAdapter(this,this.context, this.items);
				listView.setAdapterAndUpdateTime(adapter);
			}else {
				adapter.setTaxisItems(items);
			}
		}
		
	}
	/**
	 * Header type stays 0 for markets 123457 and 123458, or when DataCache has no entry; otherwise
	 * it comes from the entry. The context must be an Activity for the transition cast.
	 */
	static void openWholeSymbolList(TaxisFrontPageView paramTaxisFrontPageView) {
		int i = 0;
		if ((paramTaxisFrontPageView.marketId != 123457)
				&& (paramTaxisFrontPageView.marketId != 123458)) {
			MarketInfo localCName = DataCache.getInstance().getEntry(
					paramTaxisFrontPageView.marketType);
			if (localCName != null)
				i = localCName.headerType;
		}

		Intent intent = new Intent(paramTaxisFrontPageView.context,
				WholeSymbolListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("header_type", i);
		bundle.putInt("market_id", paramTaxisFrontPageView.marketId);
		bundle.putInt("market_block", paramTaxisFrontPageView.marketBlock);
		bundle.putString("title_name", paramTaxisFrontPageView.title);
		intent.putExtras(bundle);
		paramTaxisFrontPageView.context.startActivity(intent);
		((Activity) paramTaxisFrontPageView.context).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_none);
	}

	final void openSymbolDetail() {
		Intent localIntent = new Intent(this.context,
				SymbolDetailActivity.class);
		context.startActivity(localIntent);
		((Activity) context).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_none);
	}

	/**
	 * Requests quotes for the on-screen commodities with reply event 1008.
	 */
	final void requestPush() {
		quoteManager.requestQuotes(collectVisibleSymbols(), 0, 1008);
	}
	
	/**
	 * For special types, every good of the market comes first, followed by the cache slice between
	 * the first and last visible list positions.
	 */
	final Commodity[] collectVisibleSymbols() {
		ArrayList symbolList = new ArrayList();
		if(this.specialType){
        	Market market = new Market(marketType);
        	List localList = market.getMarketGoods();
        	if (!localList.isEmpty())
        	{
        		for (Object row: localList){
        			FuturesQuote info = (FuturesQuote)row;
        			Commodity detail = info.getDetail().commodity;
        			symbolList.add(detail);
        		}
        	}
		}
		int topLine = listView.getFirstVisiblePosition();
		int bottomLine = listView.getLastVisiblePosition();
		AppLog.debug(
				 "TaxisFrontPageView",
		 		 new StringBuilder("获取当屏商品[").append(topLine).append(",")
		 		.append(bottomLine).append("] market_id=")
		 		.append(this.marketId).toString());
		MarketCache cache = new MarketCache(this.marketId);
		Commodity commoditys[] = cache.sliceQuotes(topLine,bottomLine);
		for(Commodity symbol:commoditys){
			symbolList.add(symbol);
		}
		commoditys = (Commodity[])symbolList.toArray(new Commodity[0]);
		return commoditys;
	}

	/**
	 * Static hook that re-enables onRefresh by clearing the in-progress flag.
	 */
	static void clearRefreshing(TaxisFrontPageView view) {
		view.refreshing = false;
	}

	/**
	 * Derives marketId: type 0 with block 2 gives 123457, block 4 gives 123458, block 1 gives
	 * 123460; type 10001 with block 3 gives 123459; anything else, such as type 5 block 3, gives
	 * 5.
	 */
	final public void setMarket(int paramInt1, int paramInt2, String paramString) {
		this.title = paramString;
		this.marketType = paramInt1;
		this.marketBlock = paramInt2;
		this.specialType = ((this.marketType == 3000)
				|| (this.marketType == 3001) || (this.marketType == 3002) || (this.marketType == 3003));

		if ((this.marketBlock == 2) && (this.marketType == 0)) {
			this.marketId = 123457;
		} else if ((this.marketBlock == 4) && (this.marketType == 0)) {
			this.marketId = 123458;
		} else if ((this.marketBlock == 3) && (this.marketType == 10001)) {
			this.marketId = 123459;
		} else if ((this.marketBlock == 1) && (this.marketType == 0)) {
			this.marketId = 123460;
		} else {
			this.marketId = this.marketType;
		}

		// Only special types read the header-row setting; for the rest showHeader keeps its
		// current value.
		UserStatus settings = new UserStatus(context);
		if (this.specialType) {
			boolean headerShown = settings.showHeaderRow==1;
			this.showHeader = headerShown;
		}
		AppLog.debug(
				 "TaxisFrontPageView",
				new StringBuilder(String.valueOf(paramString)).append("(")
						.append(paramInt1).append(", ").append(paramInt2)
						.append(")").append(this.specialType).append("=>")
						.append(this.marketId).toString());
	}

	/**
	 * 1664 subscribes the visible commodities with mode 9. 1008 ends an active pull-refresh and
	 * loads the push reply. 1009 merges a request reply.
	 */
	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		switch (paramInt) {
		case 1664:
			AppLog.debug("TaxisFrontPageView",
					"$$$$$$$$$$同步推送$$$$$$");
			AppSession.getInstance().subscribeQuotes(collectVisibleSymbols(), 9);
			break;
		case 1007:
			AppLog.debug("TaxisFrontPageView", "行情列表返回处理："
					+ this.title);
			// A null list reply clears hasData, which stops later plain payloads from being
			// cached.
			if (paramObject != null) {
				this.hasData = true;
				loadItems(false, paramObject);
				postDelayed(new TaxisRefreshTask(this), 250L);
			}else{
				this.hasData = false;
				AppLog.debug("TaxisFrontPageView", "行情列表返回处理：没有数据");
			}
			break;

		case 1008:
			if (listView.isRefreshing())
				listView.refreshComplete();
			loadItems(false, paramObject);
			postDelayed(new TaxisDelayedLoadTask(this), 250L);
			break;
		case 1009:
			loadItems(true, paramObject);
			break;
		}
	}

	/**
	 * Must run before setMarket and onRefresh, since they use context, quoteManager and listView
	 * set here.
	 */
	@Override
	public final void initView(Context context) {
		refreshTimer = new RateLimiter(600000L);
		this.context = context;
		this.quoteManager = AppSession.getInstance();
		settings = new UserStatus(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.fragment_quote_taxis, this);
        listView = (RTPullListView) v.findViewById(R.id.lvTaxis);  
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setDividerHeight(0);
		listView.setOnScrollStateListener(new TaxisPageCallback(this));
		listView.setOnItemLongClickListener(new TaxisItemLongClickListener(this, context));
	}

	@Override
	public final int getPageType() {
		return 34816;
	}

	/**
	 * Ignored while a refresh is in progress. The flag is set here and TaxisReloadTask is posted
	 * two seconds later.
	 */
	@Override
	public final void onRefresh() {
		if(refreshing)
			return;
		AppSession localQuoteManager2 = AppSession.getInstance();
		int when = 34816;
		localQuoteManager2.currentPage = when;
		MarketCache cache = new MarketCache(marketId);
		UserStatus settings = new UserStatus(context);
		boolean headerShown = settings.showHeaderRow == 1;
		// If the header-row setting changed since the last refresh, the hot blocks are cleared and
		// the list redrawn before the new setting is stored.
		if (specialType && showHeader != headerShown) {
			if (adapter != null) {
				adapter.clearHotZone();
				adapter.notifyDataSetChanged();
			}
			showHeader = headerShown;
		}
		// A non-empty cached list means only a quote push is needed; otherwise the full list is
		// requested with reply 1007.
		if (cache.isCached() && (cache.getCachedList() != null)
				&& (!cache.getCachedList().isEmpty())) {
			requestPush();
			AppLog.debug("TaxisFrontPageView", "请求推送。");
		} else {
			if (quoteManager == null)
				quoteManager = AppSession.getInstance();
			quoteManager.requestMarketList(this.marketType,marketBlock, 1007);
			AppLog.debug("TaxisFrontPageView", "请求商品列表("
					+ this.marketType + ", " + this.marketBlock + ")");
		}
		refreshing  = true;
		postDelayed(new TaxisReloadTask(this), 2000L);
		ActivityProxy.showMessageId(86);
	}

	/**
	 * List position includes the pull header, plus the extra header row when shown, so position 3
	 * maps to cache index 1 with that row and 2 without. Negative indexes are ignored, and
	 * exceptions from the cache or launch are dropped.
	 */
	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		int userPos = 0;
		if(this.specialType&&this.showHeader)
			userPos = paramInt - 2;
		else
			userPos = paramInt - 1;
		if(userPos >= 0){
			Trackers.requestTimer.markClick();
			int market = marketId;
			try {
				MarketCache cache = new MarketCache(market);
				TempMarketCache tempCache = TempMarketCache.getInstance();
				tempCache.fillCache(cache.getCachedList());
				tempCache.selectAt(userPos);
				openSymbolDetail();
			} catch (Exception localException) {
			}
		}
	}
}
