/*
 * Listens to page changes of the first-launch guide, and acts only once the last page is reached.
 * It then stores the guide version, starts JMain with the push extras and keep_password set, and
 * finishes the guide with a left slide.
 */
package com.lorsaren;

import app.core.store.GuideVersionStore;

import android.content.Intent;

import com.lorsaren.market.guide.GuideHelperListener;
import com.lorsaren.market.guide.GuideHelperView;
import com.lorsaren.service.PushBundle;
import com.lorsaren.yonganqihuo.R;

// 首次启动的引导页滑过最后一页后进入登录界面
final class DelayedRefresh implements GuideHelperListener {
	final GuideHelperActivityForFirstLogin activity;
	private final PushBundle pushBundle;
	private final GuideVersionStore store;

	DelayedRefresh(GuideHelperActivityForFirstLogin guideActivity, PushBundle bundle, GuideVersionStore versionStore) {
		super();
		this.activity = guideActivity;
		this.pushBundle = bundle;
		this.store = versionStore;
	}

	@Override
	public final void onHelperChanged(GuideHelperView view) {
		if (view.isLastPage()) {
			// Saved before the activity leaves, so the version is stored even though this screen
			// ends right after.
			this.store.save();
			Intent goMain = new Intent(this.activity, JMain.class);
			goMain.putExtras(this.pushBundle.getBundle());
			goMain.putExtra("keep_password", true);
			this.activity.startActivity(goMain);
			this.activity.finish();
			// Called after finish so these animations apply to this closing activity.
			this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
