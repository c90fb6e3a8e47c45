/*
 * Moves the warning pager forward one page unless it is on the last page, then refreshes the arrow
 * buttons.
 */
package com.lorsaren.market;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
	final WarningTriggerPanel owner;

	NextClickListener(WarningTriggerPanel owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		if (owner.currentIndex < owner.pageCount - 1) {
			owner.currentIndex = owner.currentIndex + 1;
			owner.viewPager.setCurrentItem(owner.currentIndex);
		}
		WarningTriggerPanel.updateNavButtons(owner);
	}
}
