package com.lorsaren.market.guide;

/**
 * ScrollView页切换事件监听
 */
public interface PageSelectListener 
{
	// 当前选择的页面改变后触发事件
	public void onPageSelected(int which_page);
}
