/*
 * Forwards each page the ScrollViewGroup selects to PageControlView, which redraws its indicators
 * with that page highlighted.
 */
package com.lorsaren.market.guide;

/**
 * 监听类
 */
final class PageControlPageListener implements PageSelectListener
{
	final PageControlView pageControl;

	PageControlPageListener(PageControlView pageControlView)
	{
		pageControl = pageControlView;
	}

	@Override
	public final void onPageSelected(int i)
	{
		pageControl.setSelectedPage(i);
	}
}
