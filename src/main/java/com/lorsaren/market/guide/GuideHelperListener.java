/*
 * Callback that GuideHelperView fires each time its pager changes page.
 */
package com.lorsaren.market.guide;

/**
 * 新手使用帮助页面监听
 * 
 */
public interface GuideHelperListener {
	public void onHelperChanged(GuideHelperView mGuideHelperView);
}
