/*
 * Shows the orders that can still be cancelled in one full-size list, and lets a tapped row open a
 * cancel menu. isReady sends the request through TradeManager, and the reply comes back to onEvent
 * as type 508. That reply rebuilds the adapter rows and keeps the parsed dataset in lastOrderList,
 * which the popup reads by row position. The loading flag is set when a popup opens and is cleared
 * through clearLoading.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.log.AppLog;
import com.brilaria.session.ResponseMessage;
import com.brilaria.session.TradeManager;
import com.lorsaren.market.MarketTaxisBaseAdapter;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.taxis.FlowData;
import com.lorsaren.taxis.TradeListView;
import com.lorsaren.trade.dataset.EntrustDataset;
import com.lorsaren.yonganqihuo.R;

/**
 * 查可撤单。
 */
public class CancelableOrderPage extends TradeInnerPage {

	/**
	 * True while a cancel menu is open. showCancelPopup sets it, and clearLoading resets it.
	 */
	boolean loading = false;

	/**
	 * Parsed dataset of the latest 508 reply, passed to the cancel menu together with the row
	 * position. It stays null until the first reply arrives.
	 */
	EntrustDataset lastOrderList;

	MarketTaxisBaseAdapter adapter;

	private TradeListView listView;

	public CancelableOrderPage(final Context context) {
		super(context);

		final String[] headers = context.getResources().getStringArray(
				R.array.trade_cancelable_order_titles);

		final TradeListView list = new TradeListView(context);
		list.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(list);

		adapter = createAdapter(context, list, headers);
		listView = list;

		listView.setDataListener(new CancelableOrderItemListener(this));
		listView.refreshTouchState();
	}

	static void clearLoading(final CancelableOrderPage page) {
		page.loading = false;
	}

	/**
	 * 选中一行并弹出操作窗口。
	 */
	static void showCancelPopup(final CancelableOrderPage page,
			final View parent, final View view, final int position) {
		// Taps are ignored while loading is true, so a second menu cannot open over the first
		// until clearLoading runs.
		if (!page.loading) {
			final CancelOrderFloatingMenu popup = new CancelOrderFloatingMenu(
					page.getContext(), page.lastOrderList, position);
			popup.setOnDismissListener(new CancelableOrderDismissListener(page));
			page.loading = true;
			// Marks the tapped row as selected before the menu shows. notifyDataSetChanged redraws
			// the list so the highlight appears.
			page.adapter.setSelectedIndex(position);
			page.adapter.notifyDataSetChanged();
			popup.show(parent, view);
		}
	}

	@Override
	public final void onEvent(final int type, final Object extra) {

		try {

			// Only ResponseMessage payloads carry query results; any other extra, null included,
			// falls to the 6505 check.
			if (extra != null && extra instanceof ResponseMessage) {
				AppLog.info("CancelableOrderPage", "查可撤收到数据=" + extra);

				final ResponseMessage msg = (ResponseMessage) extra;

				switch (type) {
				case 508: {
					EntrustDataset cds = new EntrustDataset(msg);

					adapter.setItems(cds.buildEntrustList());
					adapter.notifyDataSetChanged();

					// Stored after the adapter gets the new rows, so a popup opened afterwards
					// reads the same data the list shows.
					lastOrderList = cds;
				}
					break;
				default:
					break;
				}

			} else {
				// Type 6505 without a ResponseMessage schedules CancelableOrderRefreshTask on the
				// view's handler 100 ms later.
				if (type == 6505) {
					getHandler().postDelayed(
							new CancelableOrderRefreshTask(this), 100);
				}
			}
		} catch (final Exception e) {
			// A failure while parsing is logged and swallowed, and the list keeps its previous
			// rows.
			AppLog.error("CancelableOrderPage", "处理查可撤数据失败。", e);
		}
	}

	public final void setFilter(final FlowData flow) {
		listView.setScrollCallback(flow);
	}

	/**
	 * 查可撤发查询。
	 */
	@Override
	public final boolean isReady() {
		// Always returns true once the request is sent and message 86 is shown.
		TradeManager.getInstance().refreshConditionOrders();

		ActivityProxy.showMessageId(86);
		return true;
	}
}
