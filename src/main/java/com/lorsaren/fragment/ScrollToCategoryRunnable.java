/*
 * Runnable that scrolls a ViewPagerBar's tab strip so the tab at position shows with one tab width
 * before it. It does nothing when the views are missing or no tab exists at that index.
 */
package com.lorsaren.fragment;

import android.view.View;

import app.log.AppLog;

final class ScrollToCategoryRunnable implements Runnable
{
	final ViewPagerBar bar;
	private final int position;

	ScrollToCategoryRunnable(ViewPagerBar b, int p)
	{
		bar = b;
		position = p;
	}

	@Override
	public final void run()
	{
		AppLog.error("Trend", "Runnable->changePager(position)");
		
		if (bar.categoryContainer != null &&
			bar.scrollView != null)
		{
			View childView = bar.categoryContainer
					.getChildAt(position);
			if (childView != null)
				bar.scrollView.scrollTo(
						childView.getLeft()
								- childView.getWidth(),
						0);
		}
	}
}
