/*
 * Help-guide listener: only a change that lands on the last page acts, and other pages are
 * ignored.
 */
package com.lorsaren;

import com.lorsaren.market.guide.GuideHelperListener;
import com.lorsaren.market.guide.GuideHelperView;
import com.lorsaren.yonganqihuo.R;

// 帮助页面滑过最后一页后关闭
final class ScrollStopCallback implements GuideHelperListener {
	final GuideHelperActivity activity;

	ScrollStopCallback(GuideHelperActivity guideActivity) {
		super();
		this.activity = guideActivity;
	}

	@Override
	public final void onHelperChanged(GuideHelperView view) {
		if (view.isLastPage()) {
			this.activity.finish();
			// Called right after finish so push_none and push_left_out apply to this closing
			// activity.
			this.activity.overridePendingTransition(R.anim.push_none, R.anim.push_left_out);
		}
	}
}
