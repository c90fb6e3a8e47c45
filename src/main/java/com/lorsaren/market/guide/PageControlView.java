/*
 * Row of page indicators for a ScrollViewGroup. bindScrollView records the pager's page count,
 * draws the indicators for its current page, and registers a listener. After that, every page
 * change rebuilds the row with the new page highlighted.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsaren.yonganqihuo.R;

/**
 * 引导页小圆点View
 * 
 */
public class PageControlView extends LinearLayout
{
	private Context context;
	private int pageCount;

	public PageControlView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public PageControlView(Context context)
	{
		super(context);
		this.context = context;
	}

	// 设置当前选择的页面
	public final void setSelectedPage(int which_page)
	{
		// The row is rebuilt from scratch on each call. If which_page is outside 0 to pageCount-1,
		// no indicator is highlighted.
		this.removeAllViews();
		for (int i = 0; i < pageCount; i++)
		{
			ImageView mImageView = new ImageView(context);
			// 小圆点间隔
			mImageView.setPadding(0, 0, 10, 0);

			if (which_page == i)
			{
				mImageView.setBackgroundResource(R.drawable.page_indicator_focused);
			} else
			{
				mImageView.setBackgroundResource(R.drawable.page_indicator);
			}
			// Each indicator is 25x5 with a 10-pixel right margin, all in raw pixels rather than
			// dp.
			LayoutParams mLayoutParams = new LayoutParams(25, 5);
			mLayoutParams.setMargins(0, 0, 10, 0);
			mImageView.setLayoutParams(mLayoutParams);

			this.addView(mImageView);
		}

	}

	// 绑定ScrollView
	public final void bindScrollView(ScrollViewGroup scrollviewgroup)
	{
		pageCount = scrollviewgroup.getChildCount();
		setSelectedPage(scrollviewgroup.getCurrentPage());
		scrollviewgroup.setPageChangeListener(new PageControlPageListener(this));
	}
}
