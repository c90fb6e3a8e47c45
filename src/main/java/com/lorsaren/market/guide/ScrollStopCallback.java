package com.lorsaren.market.guide;

/**
 * ScrollView切换页面时回调
 */
public interface ScrollStopCallback
{
	// ScrollView切换页面事件
	public void onScrollStopped();
}
