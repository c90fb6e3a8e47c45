/*
 * Updates the bar's edge arrows each time its tab strip stops scrolling, so they match the final
 * scroll position.
 */
package com.lorsaren.fragment;

import com.lorsaren.widget.OnScrollEndListener;

final class ScrollStateListener
    implements
    OnScrollEndListener
{
	final ViewPagerBar bar;

	ScrollStateListener(ViewPagerBar b)
	{
		bar = b;
	}

	@Override
	public final void onScrollEnd()
	{
		bar.updateEdgeArrows();
	}
}
