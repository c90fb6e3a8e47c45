/*
 * Feeds a ViewPagerBar's pages to its ViewPager, reading the bar's categoryViews list for both the
 * page count and the pages.
 */
package com.lorsaren.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class CategoryPagerAdapter extends PagerAdapter
{
	final ViewPagerBar bar;

	CategoryPagerAdapter(ViewPagerBar b)
	{
		bar = b;
	}

	/**
	 * Pages are not removed from the container here, so once added they stay attached to the
	 * pager.
	 */
	@Override
	public final void destroyItem(View container, int position,
	    Object object)
	{
	}

	@Override
	public final int getCount()
	{
		return bar.categoryViews.size();
	}

	@Override
	public final Object instantiateItem(View container, int position)
	{
		View view = (View) bar.categoryViews.get(position);
		// A view can have only one parent, so a page that already has one is detached before it is
		// added at index 0 of the pager.
		if (view.getParent() == null)
		{

			((ViewPager) container).addView(view, 0);
		}
		else
		{
			((ViewGroup) view.getParent()).removeView(view);
			((ViewPager) container).addView(view, 0);
		}

		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		// Each page object is the page view itself.
		return view == object;
	}
}
