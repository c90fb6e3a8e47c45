/*
 * Action callback that only calls TrendLandscapeActivity's finishIfPending.
 */
package com.lorsaren.market;

import com.lorsaren.view.ActionListener;

final class TrendRefreshCallback implements ActionListener {
	final TrendLandscapeActivity owner;

	TrendRefreshCallback(TrendLandscapeActivity owner) {
		this.owner = owner;
	}

	public final void onAction() {
		owner.finishIfPending();
	}
}
