/*
 * ViewPager whose swiping can be switched off. While swipeEnabled is false, both touch
 * interception and touch handling return false, so drags are not consumed and the page changes
 * only through setCurrentItem.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 增加停止滑动功能
 * 
 */
public class ExpandViewPager extends ViewPager
{
	private boolean swipeEnabled = true;

	public ExpandViewPager(Context context)
	{
		super(context);
	}

	public ExpandViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setSwipeEnabled(boolean enabled)
	{
		swipeEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Returning false leaves the events to the child views.
		if (!swipeEnabled)
		{
			return false;

		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!swipeEnabled)
		{
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
