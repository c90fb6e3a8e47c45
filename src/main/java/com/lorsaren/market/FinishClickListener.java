/*
 * When clicked, calls the server selection page's finish and does nothing else.
 */
package com.lorsaren.market;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final TradeServerSelectPage owner;

	FinishClickListener(TradeServerSelectPage owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		owner.finish();
	}
}
