/*
 * Sets the owner's letterHint view to GONE; the byte constructor argument only picks that
 * constructor.
 */
package com.lorsaren.market;

import android.view.View;

final class HideProgressRunnable implements Runnable {
	final TradeServerSelectPage owner;

	private HideProgressRunnable(TradeServerSelectPage owner) {
		this.owner = owner;
	}

	HideProgressRunnable(TradeServerSelectPage owner, byte byte0) {
		this(owner);
	}

	public final void run() {
		owner.letterHint.setVisibility(View.GONE);
	}
}
