/*
 * Saves the server at the tapped position of the page's servers list and finishes the page, so the
 * rows must keep that list's order.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.trading.TradeServerInfo;

final class ServerListItemClickListener implements AdapterView.OnItemClickListener {
	final TradeServerSelectPage owner;

	ServerListItemClickListener(TradeServerSelectPage owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		TradeServerSelectPage.saveServerInfo((TradeServerInfo) owner.servers.get(i));
		owner.finish();
	}
}
