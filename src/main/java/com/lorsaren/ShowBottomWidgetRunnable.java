package com.lorsaren;

import android.view.View;

/**
 * Posted when the soft keyboard goes away: the bottom part of the login screen comes back.
 */
final class ShowBottomWidgetRunnable implements Runnable {
	final JMain main;
	private final View bottomWidget;

	ShowBottomWidgetRunnable(JMain activity, int logoWidth, int logoHeight, View widget) {
		super();
		this.main = activity;
		this.bottomWidget = widget;
	}

	@Override
	public final void run() {
		if (!this.main.keyboardShown && this.bottomWidget != null) {
			this.bottomWidget.setVisibility(View.VISIBLE);
		}
	}
}
