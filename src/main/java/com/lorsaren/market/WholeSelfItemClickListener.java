/*
 * Passes a tapped row's position unchanged to WholeSelfListActivity.openDetail, with no state
 * checks.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

final class WholeSelfItemClickListener implements AdapterView.OnItemClickListener {
	final WholeSelfListActivity owner;

	WholeSelfItemClickListener(WholeSelfListActivity owner) {
		this.owner = owner;
	}

	/**
	 * Opens the detail page of the clicked row.
	 */
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		owner.openDetail(i);
	}
}
