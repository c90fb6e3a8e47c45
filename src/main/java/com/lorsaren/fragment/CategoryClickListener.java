/*
 * Handles a tap on one tab of a ViewPagerBar. When that tab is not already current, it colors it
 * blue with its highlight bar and the others white without, scrolls the strip to it, updates the
 * edge arrows, switches the pager and hides the keyboard.
 */
package com.lorsaren.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crypto.AndroidUtils;
import com.lorsaren.yonganqihuo.R;

final class CategoryClickListener implements View.OnClickListener
{
	final ViewPagerBar bar;
	private final int position;

	CategoryClickListener(ViewPagerBar b, int p)
	{
		bar = b;
		position = p;
	}

	@Override
	public final void onClick(View v)
	{

		// Tapping the tab that is already shown does nothing.
		if (bar.viewPager
				.getCurrentItem() != position)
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

					bar.scrollView
							.scrollTo(child.getLeft() - child.getWidth(),
									0);
				}
				else
				{
					title.setTextColor(bar.getResources().getColor(
							R.color.white));
					highlightBar.setVisibility(View.INVISIBLE);
				}
			}

			// The scroll target is the tab's left minus its width, so one tab before it stays
			// visible: a tab at left 300 with width 100 scrolls the strip to 200.
			View currentChild = bar.categoryContainer
					.getChildAt(position);
			if (currentChild != null)
				bar.scrollView.scrollTo(
						currentChild.getLeft()
								- currentChild.getWidth(),
						0);

			bar.updateEdgeArrows();
			// setCurrentItem also triggers PageChangeListener.onPageSelected, which notifies the
			// bar's selection listener.
			bar.viewPager.setCurrentItem(position);

			AndroidUtils.hideKeyboard(bar.getContext());
		}

	}
}
