/*
 * A long press works only while the list is not refreshing and its scroll handler is idle. It
 * copies the self list into TempMarketCache, selects the row there and in the adapter, then opens
 * a FastTradeMenu anchored to the row.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.fragment.impl.FastTradeMenu;

import app.market.TempMarketCache;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final WholeSelfListActivity owner;

	ItemLongClickListener(WholeSelfListActivity owner) {
		this.owner = owner;
	}

	public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
		if (!owner.refreshing && owner.refreshHelper.getScrollHandler().isIdle()) {
			TempMarketCache.getInstance().fillCache(owner.selfList);
			TempMarketCache.getInstance().selectAt(i);
			owner.adapter.setSelectedIndex(i);
			owner.adapter.notifyDataSetChanged();
			(new FastTradeMenu(owner, new PopupDismissResetListener(this))).show(owner.listView, view);
			owner.isEmptyFlag = true;
		}
		// Returning false leaves the long press unconsumed, so the row's click can still fire on
		// release.
		return false;
	}
}
