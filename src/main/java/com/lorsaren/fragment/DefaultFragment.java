/*
 * Placeholder fragment held by BaseFragment.placeholder: it ignores events and hiding, reports
 * category 0 and a fixed title.
 */
package com.lorsaren.fragment;

/**
 * 默认占位符类。
 */
final class DefaultFragment extends BaseFragment
{
	DefaultFragment()
	{
	}

	@Override
	public final void onEvent(int eventType, Object eventData)
	{
	}

	@Override
	public final int getCategoryId()
	{
		return 0;
	}
	
	@Override
	public final String getTitle()
	{
		return "掌上财富";
	}

	@Override
	public final void onHide()
	{
	}
}
