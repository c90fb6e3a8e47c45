/*
 * Popup menu for one row of an order list with a single cancellation button. Pressing it sends a
 * cancel request for that row's order through TradeManager and then closes the menu. The dataset
 * and row index are fixed at construction and read only on click.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.log.AppLog;
import com.brilaria.session.TradeManager;
import com.lorsaren.fragment.FloatingMenu;
import com.lorsaren.trade.dataset.EntrustDataset;
import com.lorsaren.yonganqihuo.R;

public final class CancelOrderFloatingMenu extends FloatingMenu {
	private EntrustDataset order;
	private int position;

	public CancelOrderFloatingMenu(Context paramContext,
			EntrustDataset paramEntrustDataset, int paramInt) {
		super(paramContext, null);
		this.order = paramEntrustDataset;
		this.position = paramInt;
	}

	@Override
	protected final View createContentView(
			View.OnClickListener paramOnClickListener, View paramView) {
		// The container takes the passed view's height, and the button gets the same height, so
		// the menu matches that view.
		LinearLayout localLinearLayout = createContainer();
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localLinearLayout
				.getLayoutParams();
		int i = paramView.getHeight();
		localLayoutParams.height = i;
		localLinearLayout.setLayoutParams(localLayoutParams);
		String str = getResources().getString(R.string.orderCancellation);
		Button localButton = createButton(i, str, paramOnClickListener);
		localLinearLayout.addView(localButton);
		return localLinearLayout;
	}

	@Override
	public final void onClick(View paramView) {
		AppLog.debug("CancelableOrderFloatingMenu",
				"撤单按钮被点击。");
		if (this.order != null) {
			int i = this.position;
			// Cancel fields, in the order cancelOrderByArray receives them, all taken from the
			// constructor's row: exchange type, stock code, entrust number, system number.
			String[] arrayOfString = new String[] {
					this.order.getExchangeType(i), this.order.getStockCode(i),
					this.order.getEntrustNo(i), this.order.getSysNo(i) };
			TradeManager.getInstance()
					.cancelOrderByArray(arrayOfString);
		}
		dismiss();
	}
}
