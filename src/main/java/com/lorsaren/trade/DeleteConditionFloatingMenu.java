/*
 * Popup menu for one condition-order row with a single delete button. A press sends a
 * condition-order cancel through TradeManager and closes the menu. The row's list position is
 * turned into a dataset index once, in the constructor.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.log.AppLog;
import com.brilaria.session.TradeManager;
import com.lorsaren.fragment.FloatingMenu;
import com.lorsaren.trade.dataset.ConditionDataset;
import com.lorsaren.yonganqihuo.R;

public final class DeleteConditionFloatingMenu extends FloatingMenu {
	private ConditionDataset condition = null;
	private int position = 0;

	public DeleteConditionFloatingMenu(Context paramContext,
			ConditionDataset paramConditionDataset, int paramInt) {
		super(paramContext, null);
		this.condition = paramConditionDataset;
		// The list position is mapped through getIndices: indices {4, 2, 7} and position 1 give
		// dataset row 2. The dataset must be non-null and the position must lie within that array.
		this.position = paramConditionDataset.getIndices()[paramInt];
	}

	@Override
	protected final View createContentView(
			View.OnClickListener paramOnClickListener, View paramView) {
		LinearLayout localLinearLayout = createContainer();
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localLinearLayout
				.getLayoutParams();
		int i = paramView.getHeight();
		localLayoutParams.height = i;
		localLinearLayout.setLayoutParams(localLayoutParams);
		String str = getResources().getString(R.string.delete);
		Button localButton = createButton(i, str, paramOnClickListener);
		localLinearLayout.addView(localButton);
		return localLinearLayout;
	}

	@Override
	public final void onClick(View paramView) {
		AppLog.debug("ConditionDealFloatingMenu",
				"删除按钮被点击。");
		// A negative mapped index sends nothing, but the menu is still dismissed below.
		if ((this.condition != null) && (this.position >= 0)) {
			int i = this.position;
			TradeManager.getInstance().cancelCondOrder(
					this.condition.getStockCode(i),
					this.condition.getCondNo(i),
					this.condition.getSysNo(i),
					this.condition.getExchangeType(i));
		}
		dismiss();
	}
}
