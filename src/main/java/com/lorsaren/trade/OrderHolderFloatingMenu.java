/*
 * Three-button popup for a holding row. The id of each button decides which OrderHolderPage action
 * runs with the mode given at construction. Every click, matched or not, dismisses the menu. The
 * dismiss listener passed in goes straight to FloatingMenu.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorsaren.fragment.FloatingMenu;
import com.lorsaren.yonganqihuo.R;

public final class OrderHolderFloatingMenu extends FloatingMenu {
	private OrderHolderPage holderPage;
	private int mode = 0;

	public OrderHolderFloatingMenu(OrderHolderPage paramOrderHolderPage,
			int paramInt, PopupWindow.OnDismissListener paramOnDismissListener) {
		super(paramOrderHolderPage.getContext(), paramOnDismissListener);
		this.holderPage = paramOrderHolderPage;
		this.mode = paramInt;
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
		// Buttons sit side by side, left to right: closeStore (id 10000), the reverse fast close
		// (10002), then the fast close (10001), each as tall as the passed view.
		localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		Button localRepButton = createButton(i, getResources()
				.getString(R.string.closeStore), paramOnClickListener);
		localRepButton.setId(10000);
		localLinearLayout.addView(localRepButton);
		Button localButton2 = createButton(i, getResources().getString(
				R.string.trade_fast_close_holder_reverse),
				paramOnClickListener);
		localButton2.setId(10002);
		localLinearLayout.addView(localButton2);
		Button localRepButton1 = createButton(i, getResources().getString(
				R.string.trade_fast_close_holder), paramOnClickListener);
		localRepButton1.setId(10001);
		localLinearLayout.addView(localRepButton1);
		return localLinearLayout;
	}

	@Override
	public final void onClick(View paramView) {
		// Id to action: 10000 runs onItemTertiary, 10001 onItemSecondary and 10002 onItemPrimary,
		// so the middle button calls onItemPrimary.
		switch (paramView.getId()) {
		default:
			break;
		case 10000:
			this.holderPage.onItemTertiary(this.mode);
			break;
		case 10001:
			this.holderPage.onItemSecondary(this.mode);
			break;
		case 10002:
			this.holderPage.onItemPrimary(this.mode);
		}
		dismiss();
	}
}
