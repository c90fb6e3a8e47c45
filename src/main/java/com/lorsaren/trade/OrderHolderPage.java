/*
 * Lists the account's holdings and updates each row's floating profit from pushed futures quotes.
 * isReady sends the positions query. A 503 reply rebuilds orderData and the adapter rows, then
 * schedules subscription of the visible rows. FuturesQuote[] pushes are matched to rows by
 * contract code and overwrite the first cell with the computed profit. Tapping a row opens
 * OrderHolderFloatingMenu under the busy flag. The onItem methods turn a row into an OrderRequest
 * for TradeManager or for the registered listener.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.log.AppLog;
import app.trade.tracking.Trackers;
import app.crypto.ArrayUtil;
import com.brivelio.render.AppSession;
import com.quarinex.data.FuturesQuote;
import com.brilaria.session.QuoteData;
import com.brilaria.session.ResponseMessage;
import com.brilaria.session.TradeManager;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.FlowData;
import com.lorsaren.taxis.TaxisCell;
import com.lorsaren.taxis.TradeListView;
import com.lorsaren.trade.dataset.HoldingDataset;
import com.lorsaren.yonganqihuo.R;

import java.util.List;

/**
 * 查持仓界面。
 */
public class OrderHolderPage extends TradeInnerPage {

	/**
	 * Dataset of the latest 503 reply. getIndices maps each adapter row to its index in this
	 * dataset.
	 */
	HoldingDataset orderData = null;

	/**
	 * Set by setListener; while it is null, all three onItem actions do nothing.
	 */
	private OnResultListener listener = null;

	boolean busy = false;

	TradeListView listView;

	HoldingRowAdapter adapter;

	public OrderHolderPage(final Context context) {
		super(context);

		final String[] headers = context.getResources().getStringArray(
				R.array.trade_order_holder_titles);

		final TradeListView list = new TradeListView(context);
		list.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(list);

		setupList(context, list, headers);
		adapter = new HoldingRowAdapter(this, context, list,
				list.getHeaderView());
		list.setAdapter(adapter);

		listView = list;
		listView.setDataListener(new OrderHolderItemListener(this));
		listView.setOnScrollListener(new OrderHolderPushCallback(this));

		listView.refreshTouchState();
	}

	/**
	 * A response with rows subscribes the pushes of the visible rows, 300 ms later; null does
	 * nothing.
	 */
	private void scheduleRefresh(final ResponseMessage data) {
		if (data != null && data.hasData()) {
			getHandler().postDelayed(new OrderHolderVisibleRangeTask(this), 300);
		}
	}

	/**
	 * 选中一行并弹出操作窗口。
	 */
	static void showHoldingPopup(final OrderHolderPage page,
			final AdapterView parent, final View view, final int position) {
		// Taps are ignored while a holding menu is open; clearBusy lifts the guard.
		if (!page.busy) {
			// The menu receives the dataset index for the row from getIndices, not the row
			// position itself.
			final OrderHolderFloatingMenu popup = new OrderHolderFloatingMenu(page,
					page.orderData.getIndices()[position],
					new OrderHolderDismissListener(page));
			page.busy = true;
			page.adapter.setSelectedIndex(position);
			page.adapter.notifyDataSetChanged();
			popup.show(parent, view);
		}
	}

	static void clearBusy(final OrderHolderPage page) {
		page.busy = false;
	}

	/**
	 * With orderData null this returns an empty request; the three callers check orderData first.
	 */
	private OrderRequest buildOrder(final int position) {
		OrderRequest req;
		if (orderData == null) {
			req = new OrderRequest();
		} else {
			req = new OrderRequest();
			req.contractName = orderData.getStockName(position);
			req.contractCode = orderData.getStockCode(position);

			final String[] hd = orderData.getHoldDetail(position);

			// From getHoldDetail: element 0 fills priceMode, element 1 fills price, element 2
			// fills direction.
			req.priceMode = hd[0];
			req.price = hd[1];
			req.direction = hd[2];
			req.triggerPrice = orderData.getExchangeType(position);
			req.conditionOp = orderData.getShFlag(position);

			// offsetFlag is "1" when ArrayUtil.parseCount(hd[1]) returns more than 0, otherwise
			// "0"; a count of 5 gives "1".
			req.offsetFlag = ArrayUtil.parseCount(hd[1]) > 0 ? "1" : "0";
		}

		return req;
	}

	/**
	 * The listener only gates this action; the request array goes to prepareOpenOrder and the
	 * listener is not called.
	 */
	protected final void onItemPrimary(final int position) {
		if (listener != null && orderData != null) {
			final OrderRequest req = buildOrder(position);

			TradeManager manager = TradeManager.getInstance();
			manager.prepareOpenOrder(req.toArray());
		}
	}

	/**
	 * 查持仓数据
	 */
	@Override
	public final void onEvent(final int type, final Object extra) {

		if (extra != null) {
			try {
				if (extra instanceof ResponseMessage) {
					if (type == 503) {

						// The dataset swap and the quote pass lock the same interned string
						// literal, so they never run at the same time.
						synchronized ("OrderHolderPage") {
							final ResponseMessage msg = (ResponseMessage) extra;

							orderData = new HoldingDataset(msg);

							adapter.setItems(orderData.buildHoldingList());
							adapter.notifyDataSetChanged();
							scheduleRefresh(msg);

							Trackers.holdingsListener.logHoldings(msg);
						}
					}
				} else if (extra instanceof FuturesQuote[]) {
					synchronized ("OrderHolderPage") {
						final FuturesQuote[] items = (FuturesQuote[]) extra;

						// Pushes that arrive before the first 503 reply update nothing and only
						// reach the tracker log.
						if (orderData != null) {

							final HoldingDataset od = orderData;

							final List rows = adapter.getItems();

							final int size = rows.size();

							final int[] map = orderData.getIndices();

							// For each row, map gives the dataset index, and the push array is
							// scanned for a quote whose trimmed commodity code equals that row's
							// code. The last match in the array wins.
							for (int i = 0; i < size; i++) {
								final TaxisCell[] row = ((ColumnConfig) rows
										.get(i)).getColumns();
								try {

									// 实际处理时不能使用i去对应原始数据
									final int index = map[i];

									final String stockCode = od
											.getStockCode(index);

									final FuturesQuote item;
									if (items != null) {
										FuturesQuote found = null;
										for (int k = 0; k < items.length; k++) {
											if (ArrayUtil.asString(
													items[k].getDetail().commodity.code)
													.trim().equals(stockCode)) {
												found = new FuturesQuote();
												found.copyFrom(items[k]);
											}
										}
										item = found;
									} else {
										item = null;
									}

									if (item != null) {

										short dealerFlag = 0;
										int volume = 0;
										int timesOfMoney = 0;

										// Volume comes from hold detail element 0 and the
										// multiplier from AppSession. If either step throws, both
										// become 0, and a zero volume leaves the cell unchanged.
										try {
											dealerFlag = item.getDealerFlag();

											final String[] cells = od
													.getHoldDetail(index);
											volume = Integer.valueOf(cells[0]);

											timesOfMoney = AppSession.getInstance().getMultiplier(stockCode, dealerFlag);
										} catch (final Exception e) {
											volume = 0;
											timesOfMoney = 0;
										}

										final String posPrice = od.getHoldPrice(index);

										// An empty, "-" or null hold price counts as 0, which also
										// skips the update.
										float nowPrice = "".equals(posPrice) || "-".equals(posPrice) || posPrice == null ? 0
												: Float.parseFloat(posPrice);

										float lastPrice = item.getLastPrice();

										// A last price of 0 falls back to the previous settlement
										// price.
										if (lastPrice == 0) {
											lastPrice = item.getPrevSettle();
										}

										// For short positions the two prices are swapped, so
										// profit is always the favourable difference. For example,
										// a short of 2 lots at a cost of 4000 with last 3950 and
										// multiplier 10 gives (4000 - 3950) * 2 = 100, then a
										// result of 1000.
										if (!od.isBuy(index)) {
											float tmp = lastPrice;
											lastPrice = nowPrice;
											nowPrice = tmp;
										}

										final float profit = (lastPrice - nowPrice)
												* volume;

										// The cell changes only when both prices and the volume
										// are non-zero; otherwise it keeps its previous text.
										if (Math.abs(nowPrice) > 0
												&& Math.abs(lastPrice) > 0
												&& volume != 0) {

											final float result = profit
													* timesOfMoney;

											TaxisCell cell = row[0];

											cell.setText(ArrayUtil
													.formatValue(result, 0));

											// Positive, negative and zero results each get their
											// own fixed text colour.
											if (result > 0) {
												cell.setTextColor(-246740);
											} else if (result < 0) {
												cell.setTextColor(-16732087);
											} else {
												cell.setTextColor(-7);
											}
										}
									}
								} catch (final Exception e) {
								}
							}

							// A single redraw runs after all rows are processed, not one per row.
							adapter.notifyDataSetChanged();
						}

						// Logged on every quote push, even when orderData is still null.
						Trackers.holdingsListener.logPnlPush();
					}

				} else if (type == 34865) {

					// For type 34865, a QuoteData extra opens TradeManager's confirm dialog; any
					// other extra type is only logged as a warning.
					if (extra instanceof QuoteData) {
						TradeManager.getInstance().showConfirmDialog(
								getContext(), (QuoteData) extra);
					} else {
						AppLog.warn("OrderHolderPage",
								"快平快锁合约查价返回类型错误！");
					}

				} else if (type == 6505) {
					// Type 6505 schedules OrderHolderRefreshTask 150 ms later.
					getHandler().postDelayed(new OrderHolderRefreshTask(
							this), 150);
				} else if (type == 1505 && orderData != null) {
					// Each 1505 re-checks the last holdings response, so its rows are subscribed
					// again.
					scheduleRefresh(orderData.getDataset());
				}
			} catch (final Exception e) {
				AppLog.error("OrderHolderPage", "处理持仓数据失败。", e);
			}
		}
	}

	public final void setFilter(final FlowData flow) {
		listView.setScrollCallback(flow);
	}

	public final void setListener(final OnResultListener aListener) {
		this.listener = aListener;
	}

	/**
	 * 查持仓发查询。
	 */
	@Override
	public final boolean isReady() {
		TradeManager manager = TradeManager.getInstance();

		// Always returns true once the query is sent and message 86 is shown.
		manager.queryPositions();

		ActivityProxy.showMessageId(86);

		return true;
	}

	protected final void onItemSecondary(int position) {
		if (listener != null && orderData != null) {
			final OrderRequest req = buildOrder(position);

			// The secondary action sends the row as an entrust through submitEntrustAsync; the
			// listener only gates it.
			TradeManager.getInstance().submitEntrustAsync(req.toArray());
		}
	}

	protected final void onItemTertiary(int position) {
		if (listener != null && orderData != null) {
			// The tertiary action is the only one that hands the built request to the listener.
			listener.onResult(buildOrder(position));
		}
	}
}
