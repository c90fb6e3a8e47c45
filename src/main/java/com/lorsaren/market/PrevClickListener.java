/*
 * Moves the warning pager back one page unless it is on the first page, then refreshes the arrow
 * buttons.
 */
package com.lorsaren.market;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {
	final WarningTriggerPanel owner;

	PrevClickListener(WarningTriggerPanel owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		if (owner.currentIndex > 0) {
			owner.currentIndex = owner.currentIndex - 1;
			owner.viewPager.setCurrentItem(owner.currentIndex);
		}
		WarningTriggerPanel.updateNavButtons(owner);
	}
}
