/*
 * Click handler that only calls TrendLandscapeActivity's finishIfPending.
 */
package com.lorsaren.market;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final TrendLandscapeActivity owner;

	RefreshClickListener(TrendLandscapeActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		owner.finishIfPending();
	}
}
