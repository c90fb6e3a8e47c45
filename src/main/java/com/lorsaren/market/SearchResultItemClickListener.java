/*
 * Saves the server at the tapped position of the search adapter and finishes the page; the
 * position indexes the filtered results, not the full list.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.trading.TradeServerInfo;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final TradeServerSelectPage owner;

	SearchResultItemClickListener(TradeServerSelectPage owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		TradeServerSelectPage.saveServerInfo((TradeServerInfo) owner.searchAdapter.getItem(i));
		owner.finish();
	}
}
