package com.lorsaren;

import android.view.View;

/**
 * Posted when the soft keyboard comes up: the bottom part of the login screen is hidden so the
 * form stays above the keyboard. The logo size is the size JMain measured from app_logo.
 */
final class HideBottomWidgetRunnable implements Runnable {
	final JMain main;
	private final View bottomWidget;

	HideBottomWidgetRunnable(JMain activity, int logoWidth, int logoHeight, View widget) {
		super();
		this.main = activity;
		this.bottomWidget = widget;
	}

	@Override
	public final void run() {
		if (this.main.keyboardShown && this.bottomWidget != null) {
			this.bottomWidget.setVisibility(View.GONE);
		}
	}
}
