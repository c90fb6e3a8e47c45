/*
 * Trade query screen with three tabs: deals, entrusts and funds. Each tab radio gets a listener
 * built with this page and the three tab layouts. isReady sends the query that matches tabIndex.
 * onEvent routes replies by type: 502 to deals, 501 to entrusts and 504 to funds. Deals and
 * entrusts use TradeListView with column headers; funds uses a plain ListView with
 * FundsInfoAdapter.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import app.log.AppLog;
import com.brilaria.session.ResponseMessage;
import com.brilaria.session.TradeManager;
import com.lorsaren.market.MarketTaxisBaseAdapter;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.taxis.FlowData;
import com.lorsaren.taxis.TradeListView;
import com.lorsaren.trade.dataset.BusinessDataset;
import com.lorsaren.trade.dataset.EntrustDataset;
import com.lorsaren.trade.dataset.FundDataset;
import com.lorsaren.yonganqihuo.R;

/**
 * 查询（成交，委托，资金）。
 */
public class QueryPage extends TradeInnerPage {

	/** 0 成交 1 委托 2 资金 */
	int tabIndex = 0;
	private RadioButton dealRadio;
	private RadioButton entrustRadio;
	private RadioButton fundsRadio;
	private TradeListView dealList;
	private TradeListView entrustList;
	private ListView fundsList;
	private MarketTaxisBaseAdapter dealAdapter;
	private MarketTaxisBaseAdapter entrustAdapter;
	private FundsInfoAdapter fundsAdapter;

	public QueryPage(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_trade_query_main, this);
		dealRadio = (RadioButton) view.findViewById(R.id.query_deal_id);
		entrustRadio = (RadioButton) view.findViewById(R.id.query_entrust_id);
		fundsRadio = (RadioButton) view.findViewById(R.id.query_funds_id);
		View dealView = view.findViewById(R.id.query_deal_listview_layout_id);
		View entrustView = view
				.findViewById(R.id.query_entrust_listview_layout_id);
		View fundsView = view.findViewById(R.id.query_funds_listview_layout_id);
		// Each listener receives its own tab's layout first, then the other two.
		dealRadio.setOnCheckedChangeListener(new QueryTabIndex0Listener(this,
				dealView, entrustView, fundsView));
		entrustRadio.setOnCheckedChangeListener(new QueryTabIndex1Listener(
				this, entrustView, dealView, fundsView));
		fundsRadio.setOnCheckedChangeListener(new QueryTabIndex2Listener(this,
				fundsView, dealView, entrustView));
		dealList = (TradeListView) view
				.findViewById(R.id.query_deal_listview_id);
		entrustList = (TradeListView) view
				.findViewById(R.id.query_entrust_listview_id);
		fundsList = (ListView) view.findViewById(R.id.query_funds_listview_id);
		// The deals layout starts visible, matching the initial tabIndex of 0.
		dealView.setVisibility(View.VISIBLE);
		entrustView.setVisibility(View.GONE);
		fundsView.setVisibility(View.GONE);
		final String[] dealHeaders = context.getResources().getStringArray(
				R.array.trade_deal_order_titles);
		dealAdapter = createAdapter(context, dealList, dealHeaders);
		final String[] entrustHeaders = context.getResources()
				.getStringArray(R.array.trade_entrust_order_titles);
		entrustAdapter = createAdapter(context, entrustList, entrustHeaders);
		// The funds adapter is built with this page and filled through setData, not setItems.
		fundsAdapter = new FundsInfoAdapter(this, context);
		fundsList.setAdapter(fundsAdapter);
		// The funds divider takes its colour from resources and is 1 px high.
		fundsList.setDivider(new ColorDrawable(context.getResources().getColor(
				R.color.trade_setting_divide)));
		fundsList.setDividerHeight(1);
		dealList.refreshTouchState();
		entrustList.refreshTouchState();
	}

	@Override
	public final void onEvent(final int type, final Object extra) {

		try {

			// Only ResponseMessage extras are handled, so other extras, type 6505 included, do
			// nothing here.
			if (extra != null && extra instanceof ResponseMessage) {
				final ResponseMessage msg = (ResponseMessage) extra;

				// A reply builds only the dataset for its type; the other two stay null, and none
				// is kept after the call.
				BusinessDataset Bds = null;
				EntrustDataset Eds = null;
				FundDataset Fds = null;
				switch (type) {
				case 502:
					Bds = new BusinessDataset(msg);
					dealAdapter.setItems(Bds.buildDealList());
					dealAdapter.notifyDataSetChanged();
					break;
				case 501:
					Eds = new EntrustDataset(msg);
					entrustAdapter.setItems(Eds.buildEntrustList());
					entrustAdapter.notifyDataSetChanged();
					break;
				case 504:
					Fds = new FundDataset(msg);
					fundsAdapter.setData(Fds.buildFundList());
					fundsAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				// Every ResponseMessage is logged, including types that no case handles.
				AppLog.info("QueryPage", "交易查询收到数据 type=" + type + ", data=" + msg);
			}
		} catch (final Exception e) {
			// A parsing failure is logged, and the affected list keeps its previous rows.
			AppLog.error("QueryPage", "处理交易查询数据失败。", e);
		}
	}

	public final void setFilter(final FlowData flow) {
		// Only the two TradeListViews get the scroll callback; the funds ListView has none.
		dealList.setScrollCallback(flow);
		entrustList.setScrollCallback(flow);
	}

	@Override
	public final boolean isReady() {
		boolean handled = false;

		final TradeManager manager = TradeManager.getInstance();

		// A tabIndex outside 0 to 2 sends nothing, shows no message and returns false. For
		// example, tabIndex 2 calls queryFunds, and its reply arrives as type 504.
		if (tabIndex == 0) {
			manager.queryDeals();
			handled = true;
		} else if (tabIndex == 1) {
			manager.queryEntrusts();
			handled = true;
		} else if (tabIndex == 2) {
			manager.queryFunds();
			handled = true;
		}

		if (handled) {
			ActivityProxy.showMessageId(86);
		}
		return handled;
	}
}
