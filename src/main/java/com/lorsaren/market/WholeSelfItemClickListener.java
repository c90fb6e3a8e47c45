package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

final class WholeSelfItemClickListener implements AdapterView.OnItemClickListener {
	final WholeSelfListActivity owner;

	WholeSelfItemClickListener(WholeSelfListActivity owner) {
		this.owner = owner;
	}

	/**
	 * Forwards the clicked position to the activity's static onItemClick handler.
	 */
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		WholeSelfListActivity.onItemClick(owner, i);
	}
}
