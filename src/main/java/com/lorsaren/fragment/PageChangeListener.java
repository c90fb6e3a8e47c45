/*
 * Runs when the pager settles on a page, after a swipe or setCurrentItem. It makes only the
 * selected tab blue with its highlight bar, scrolls the strip to that tab, notifies the bar's
 * CategorySelectedListener and updates the edge arrows.
 */
package com.lorsaren.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

final class PageChangeListener implements OnPageChangeListener
{
	final ViewPagerBar bar;

	PageChangeListener(ViewPagerBar b)
	{
		bar = b;
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		int childCount = bar.categoryContainer
				.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			LinearLayout child = (LinearLayout) bar.categoryContainer
					.getChildAt(i);
			TextView title = (TextView) child
					.findViewById(R.id.category_text);
			TextView highlightBar = (TextView) child
					.findViewById(R.id.high_light_bar);
			if (position == i)
			{
				title.setTextColor(bar.getResources().getColor(
						R.color.blue));
				highlightBar.setVisibility(View.VISIBLE);

				bar.scrollView.scrollTo(
						child.getLeft() - child.getWidth(), 0);
			}
			else
			{
				title.setTextColor(bar.getResources().getColor(
						R.color.white));
				highlightBar.setVisibility(View.INVISIBLE);
			}
		}

		// The scroll leaves one tab width before the selected tab; an index with no tab skips the
		// scroll.
		View superChild = bar.categoryContainer
				.getChildAt(position);
		if (superChild != null)
			bar.scrollView.scrollTo(superChild.getLeft()
					- superChild.getWidth(), 0);

		// The selection listener is optional.
		if (bar.listener != null)
			bar.listener.onCategorySelected(position);

		bar.updateEdgeArrows();
	}

}
