/*
 * Inflates the quote detail bottom bar of four buttons and turns clicks into codes 200 to 203 for
 * a MenuActionListener; with no listener set, clicks do nothing. updateButtons enables the trading
 * buttons from AppSession state, and the activity calls it on resume and after symbol changes.
 */
package com.lorsaren.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brivelio.render.AppSession;
import com.brilaria.session.TradeManager;
import com.trading.TradeSettings;
import com.lorsaren.yonganqihuo.R;

/**
 * 报价详情中的按钮菜单 .
 */
public class SymbolDetailMenuView extends FrameLayout implements View.OnClickListener {

	private MenuActionListener listener;

	private Button conditionDealButton;
	private Button selfButton;
	private Button sellButton;
	private Button buyButton;
	private View divideView;

	public SymbolDetailMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.activity_symbol_detail_menu, this);

		Button condition = (Button) view.findViewById(R.id.condition_deal_id);
		Button self = (Button) view.findViewById(R.id.self_id);
		Button sell = (Button) view.findViewById(R.id.sell_id);
		Button buy = (Button) view.findViewById(R.id.buy_id);

		condition.setOnClickListener(this);
		self.setOnClickListener(this);
		sell.setOnClickListener(this);
		buy.setOnClickListener(this);


		conditionDealButton = condition;
		selfButton = self;
		sellButton = sell;
		buyButton = buy;

		divideView = view.findViewById(R.id.divide_id);

		// Called last, after all button fields are assigned, because it dereferences them.
		updateButtons();
	}

	public final void updateButtons() {
		// One session flag drives the sell, buy and condition buttons alike.
		boolean deself = AppSession.getInstance().isEnabled();

		sellButton.setEnabled(deself);
		buyButton.setEnabled(deself);

		conditionDealButton.setEnabled(deself);

		divideView.findViewById(R.id.divide_id).setEnabled(deself);

		// 判断条件交易是否可用
		if (!TradeSettings.upgradeNeeded) {
			conditionDealButton.setEnabled(deself);
		} else {
			deself = deself && TradeManager.getInstance().hasConditionFunc();
			conditionDealButton.setEnabled(deself);
		}
	}

	public final void setListener(MenuActionListener listener) {
		this.listener = listener;
	}

	public final void showSelfAdditionText() {
		selfButton.setText(R.string.self_addition);
	}

	public final void showSelfDeletionText() {
		selfButton.setText(R.string.self_deletion);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
			case R.id.self_id:

				listener.onMenuAction(201);
				break;
			case R.id.condition_deal_id:
				listener.onMenuAction(200);
				break;
			case R.id.sell_id:

				listener.onMenuAction(202);
				break;
			case R.id.buy_id:

				listener.onMenuAction(203);
				break;
			default:
				break;
			}
		}
	}

}
