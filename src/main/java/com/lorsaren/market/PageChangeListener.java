/*
 * Keeps the panel's currentIndex in step with swipes, so the arrow buttons refreshed after each
 * selection match the page shown.
 */
package com.lorsaren.market;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final WarningTriggerPanel owner;

	PageChangeListener(WarningTriggerPanel owner) {
		this.owner = owner;
	}

	public final void onPageScrollStateChanged(int i) {
	}

	public final void onPageScrolled(int i, float f, int j) {
	}

	public final void onPageSelected(int i) {
		owner.currentIndex = i;
		WarningTriggerPanel.updateNavButtons(owner);
	}
}
