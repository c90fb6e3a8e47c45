/*
 * Hosts the conditional-order screen with three tabs: a form for adding an order, driven by
 * ConditionOrderPage, and lists of untriggered and triggered orders. The tab radio listeners are
 * built with this page, and the showAddTab, showNotTriggerTab and showTriggeredTab methods swap
 * which layout is visible. When DialogHelper.isConnected() returns false, these methods also call
 * isReady. isReady chooses between submitting the form and querying a list by conditionType.
 * Replies reach onEvent, where 808 fills the untriggered list, 802 fills the triggered list, and
 * 310 and 701 go to the form controller. Tapping an untriggered row opens a delete menu, guarded
 * by the busy flag.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import app.log.AppLog;
import app.crypto.AndroidUtils;
import app.crypto.PushHelper;
import com.brilaria.session.ResponseMessage;
import com.brilaria.session.TradeManager;
import com.trading.DialogHelper;
import com.lorsaren.market.MarketTaxisBaseAdapter;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.taxis.FlowData;
import com.lorsaren.taxis.TradeListView;
import com.lorsaren.trade.dataset.ConditionDataset;
import com.lorsaren.yonganqihuo.R;

/**
 * 条件单。
 */
public class ConditionDealPage extends TradeInnerPage {

	/**
	 * 当前页签，0 为新增条件单。
	 */
	int conditionType = 0;

	RadioButton addRadio = null;
	RadioButton notTriggerRadio = null;
	RadioButton triggeredRadio = null;

	private ConditionOrderPage controller;

	View addLayout = null;
	View notTriggerLayout = null;
	View triggeredLayout = null;

	private Context context;

	/**
	 * True while a delete menu is showing; clearBusy resets it.
	 */
	boolean busy = false;

	private TradeListView notTriggerList;

	private TradeListView triggeredList;

	MarketTaxisBaseAdapter notTriggerAdapter;

	private MarketTaxisBaseAdapter triggeredAdapter;

	/**
	 * Dataset of the last 808 reply, handed to the delete menu with the tapped position.
	 * showAddTab and showTriggeredTab set it to null.
	 */
	ConditionDataset selectedOrder;

	public ConditionDealPage(final Context context) {
		super(context);

		this.context = context;

		final View views = LayoutInflater.from(context).inflate(
				R.layout.item_trade_condition_deal_main, this);
		// The controller gets the inflated root, so it works on the same view tree as this page.
		controller = new ConditionOrderPage(context, views);

		addRadio = (RadioButton) views.findViewById(R.id.add_condition_deal_id);
		notTriggerRadio = (RadioButton) views
				.findViewById(R.id.not_trigger_id);
		triggeredRadio = (RadioButton) views.findViewById(R.id.triggered_id);

		addLayout = views.findViewById(R.id.add_condition_deal_layout_id);
		notTriggerLayout = views
				.findViewById(R.id.not_trigger_listview_layout_id);
		triggeredLayout = views
				.findViewById(R.id.triggered_listview_layout_id);

		addRadio.setOnCheckedChangeListener(new ConditionTabAllListener(this));
		notTriggerRadio
				.setOnCheckedChangeListener(new ConditionTabOneListener(this));
		triggeredRadio
				.setOnCheckedChangeListener(new ConditionTabTwoListener(this));

		notTriggerList = (TradeListView) views
				.findViewById(R.id.not_trigger_listview_id);
		triggeredList = (TradeListView) views
				.findViewById(R.id.triggered_listview_id);

		// Only the untriggered list gets a row listener; the triggered list has none.
		notTriggerList.setDataListener(new ConditionItemListener(this));

		final String[] headers = context.getResources().getStringArray(
				R.array.trade_condition_order_titles);

		notTriggerAdapter = createAdapter(context, notTriggerList, headers);
		// Both lists share the same column headers.
		triggeredAdapter = createAdapter(context, triggeredList, headers);

		notTriggerList.refreshTouchState();
		triggeredList.refreshTouchState();
	}

	static void showAddTab(final ConditionDealPage page) {
		page.addRadio.setChecked(true);
		page.addLayout.setVisibility(View.VISIBLE);
		page.notTriggerLayout.setVisibility(View.GONE);
		page.triggeredLayout.setVisibility(View.GONE);
		// A submit or query runs on a tab switch only when isConnected() returns false; otherwise
		// nothing is sent here.
		if (!DialogHelper.isConnected()) {
			page.isReady();
		}
		page.selectedOrder = null;
	}

	/**
	 * 选中一行并弹出操作窗口。
	 */
	static void showConditionPopup(final ConditionDealPage page,
			final View parent, final View view, final int position) {
		// Rows are ignored while busy is true, so only one delete menu can be open at a time.
		if (!page.busy) {
			final DeleteConditionFloatingMenu popup = new DeleteConditionFloatingMenu(
					page.getContext(), page.selectedOrder, position);
			popup.setOnDismissListener(new ConditionDismissListener(page));
			page.busy = true;
			page.notTriggerAdapter.setSelectedIndex(position);
			page.notTriggerAdapter.notifyDataSetChanged();
			popup.show(parent, view);
		}
	}

	static void showNotTriggerTab(final ConditionDealPage page) {
		page.notTriggerRadio.setChecked(true);
		page.addLayout.setVisibility(View.GONE);
		page.notTriggerLayout.setVisibility(View.VISIBLE);
		page.triggeredLayout.setVisibility(View.GONE);
		if (!DialogHelper.isConnected()) {
			page.isReady();
		}
	}

	static void showTriggeredTab(final ConditionDealPage page) {
		page.triggeredRadio.setChecked(true);
		page.addLayout.setVisibility(View.GONE);
		page.notTriggerLayout.setVisibility(View.GONE);
		page.triggeredLayout.setVisibility(View.VISIBLE);
		page.selectedOrder = null;
		if (!DialogHelper.isConnected()) {
			page.isReady();
		}
	}

	static void clearBusy(final ConditionDealPage page) {
		page.busy = false;
	}

	@Override
	public final void onEvent(final int type, final Object extra) {
		// A null extra is ignored entirely, type 6505 included.
		if (extra != null) {
			try {
				if (extra instanceof ResponseMessage) {
					final ResponseMessage msg = (ResponseMessage) extra;
					switch (type) {
					case 808: {
						ConditionDataset cds = new ConditionDataset(msg);

						notTriggerAdapter.setItems(cds.buildConditions());
						notTriggerAdapter.notifyDataSetChanged();

						// Only the untriggered reply is kept for the delete menu. The 802 data is
						// shown but not stored.
						selectedOrder = cds;
					}
						break;
					case 802: {
						ConditionDataset cds = new ConditionDataset(msg);

						triggeredAdapter.setItems(cds.buildConditions());
						triggeredAdapter.notifyDataSetChanged();
					}
						break;
					case 310:
						controller.onEvent(type, msg);
						break;
					case 701:
						controller.onEvent(type, msg);
						// After the 701 reply is forwarded, the controller's addPriceAlert also
						// runs.
						controller.addPriceAlert();
						break;
					default:
						break;
					}

					AppLog.info("ConditionDealPage", "条件单界面收到数据：type=" + type + ", data=" + msg);
				} else {
					// Any non-ResponseMessage extra with type 6505 schedules ConditionRefreshTask
					// 100 ms later.
					if (type == 6505) {
						getHandler().postDelayed(new ConditionRefreshTask(this),
								100);
					}
				}
			} catch (final Exception e) {
				AppLog.error("ConditionDealPage", "条件单处理数据失败。", e);
			}
		}
	}

	public final void setFilter(final FlowData flow) {
		notTriggerList.setScrollCallback(flow);
		triggeredList.setScrollCallback(flow);
	}

	@Override
	public final boolean isReady() {
		boolean handled = false;

		final TradeManager manager = TradeManager.getInstance();

		// With the condition function, tab 0 submits the form, tab 1 queries untriggered orders
		// and tab 2 queries triggered ones. Without it, a hint is shown and only tab 0 can still
		// submit, so tabs 1 and 2 return false. For example, with conditionType 2 and the function
		// present, queryTriggeredCond runs and true is returned.
		if (manager.hasConditionFunc()) {
			if (conditionType == 0) {
				handled = controller.submitCondition();
			} else if (conditionType == 2) {
				manager.queryTriggeredCond();
				handled = true;
			} else if (conditionType == 1) {
				manager.queryUntriggeredCond();
				handled = true;
			}
		} else {
			PushHelper.showConditionDisabledHint(context);

			if (conditionType == 0) {
				handled = controller.submitCondition();
			}
		}

		// Message 86 is shown only when a query was sent or the controller reported a submit.
		if (handled) {
			ActivityProxy.showMessageId(86);
		}

		return handled;
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// On ACTION_DOWN, the keyboard is hidden unless the focused child is one of the three
		// price or amount fields; the touch is then passed on as usual. Every other action goes
		// straight to the superclass.
		final boolean isAction = ev.getAction() == MotionEvent.ACTION_DOWN;

		if (isAction) {
			final View focused = getFocusedChild();

			boolean hasFocus = false;

			if (focused != null) {
				switch (focused.getId()) {
				case R.id.etConditionPrice:
				case R.id.etOrderPrice:
				case R.id.etOrderAmount:
					hasFocus = true;

					break;
				}
			}

			if (!hasFocus) {
				AndroidUtils.hideKeyboard(context);
			}

			return super.dispatchTouchEvent(ev);
		}

		return super.dispatchTouchEvent(ev);
	}
}
