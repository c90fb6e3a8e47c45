/*
 * Forwards row clicks and long clicks on a ConditionDealPage list to showConditionPopup with the
 * same adapter view, row view and position.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.taxis.HeaderDataListener;

final class ConditionItemListener implements HeaderDataListener {
	final ConditionDealPage page;

	ConditionItemListener(ConditionDealPage paramConditionDealPage) {
		this.page = paramConditionDealPage;
	}

	/**
	 * Header clicks have no effect.
	 */
	@Override
	public final void onHeaderClick(View paramView, int paramInt) {
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt) {
		ConditionDealPage.showConditionPopup(this.page, paramAdapterView,
				paramView, paramInt);
	}

	/**
	 * A long click does exactly what a plain click does.
	 */
	@Override
	public final void onItemLongClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt) {
		ConditionDealPage.showConditionPopup(this.page, paramAdapterView,
				paramView, paramInt);
	}
}
