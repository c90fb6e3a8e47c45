/*
 * When clicked, sets the server page's search input to empty text.
 */
package com.lorsaren.market;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	final TradeServerSelectPage owner;

	ClearSearchClickListener(TradeServerSelectPage owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		owner.searchInput.setText("");
	}
}
