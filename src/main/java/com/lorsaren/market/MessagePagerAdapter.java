/*
 * Gives a ViewPager a list of page views that are already built. Each page's key object is the
 * view itself: it is added at position 0 when instantiated and removed when destroyed.
 * isViewFromObject matches by identity.
 */
package com.lorsaren.market;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class MessagePagerAdapter extends PagerAdapter {
	final WarningTriggerPanel owner;
	private ArrayList views;

	public MessagePagerAdapter(WarningTriggerPanel owner, ArrayList arraylist) {
		views = new ArrayList();
		this.owner = owner;
		// The caller's list replaces the empty one and is kept by reference.
		views = arraylist;
	}

	public final void destroyItem(View view, int i, Object obj) {
		((ViewPager) view).removeView((View) views.get(i));
	}

	public final int getCount() {
		return views.size();
	}

	public final Object instantiateItem(View view, int i) {
		((ViewPager) view).addView((View) views.get(i), 0);
		return views.get(i);
	}

	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
