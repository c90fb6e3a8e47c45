/*
 * Startup screen: it registers push and closes itself at once when the app is already running.
 * Otherwise it initialises the settings and asks GuideVersionStore whether the guide is due. If it
 * is not, the screen forwards to JMain with the push extras and keep_password set, then finishes.
 * If the guide is due, it stays on screen, and DelayedRefresh, holding the same push bundle and
 * store, handles the guide view's events.
 */
package com.lorsaren;

import app.core.store.GuideVersionStore;
import app.crypto.AndroidUtils;
import app.crypto.PushHelper;
import app.log.Logger2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.trading.TradeSettings;
import com.lorsaren.market.guide.GuideHelperView;
import com.lorsaren.service.PushBundle;
import com.lorsaren.yonganqihuo.R;

public class GuideHelperActivityForFirstLogin extends Activity {
	private GuideHelperView guideView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断是否第一次登陆，是否出现新手引导
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		PushHelper.registerXgPush(getApplicationContext());

		// 判断是否已经启动过，若已经启动，则关闭启动页
		Intent intent = this.getIntent();
		int flags = intent.getFlags();

		boolean isAppOnForeground = intent.getBooleanExtra("isAppOnForeground", false);
		
		// The masked value equals 4194304 only when FLAG_ACTIVITY_BROUGHT_TO_FRONT (0x00400000) is
		// set, meaning the existing task was brought to the front rather than started.
		if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 4194304 || isAppOnForeground) {
			Logger2.debugLogger.info("GuideHelperActivityForFirstLogin", "已经开启，关闭启动页。");
			finish();
		} else {
			guideView = new GuideHelperView(this);
			guideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			setContentView(guideView);
			Context context = this.getApplicationContext();
			// TradeSettings is initialised before AppInitializer writes its static values into it.
			TradeSettings.getInstance().initialize(context);
			(new AppInitializer(context)).initialize();

			GuideVersionStore guideversionstore = new GuideVersionStore(this);
			// A guide without images is marked as not to be shown.
			guideversionstore.setGuideShown(guideView.getImageCount() != 0);

			boolean hasShown = false;
			// 获得当前App版本号，若当前版本号大于已经保存的版本号，说明当前版本为新版本
			int appVersion = AndroidUtils.getVersionCode(this);
			// A newer build always reaches checkGuide. Example: a saved version of 5 and a current
			// version of 6 stores 6 and asks the store. With an equal version, checkGuide runs
			// only when the state is not 1; otherwise hasShown stays false and JMain opens
			// directly.
			if (guideversionstore.getSavedVersion() < appVersion) {
				// 保存当前版本号
				guideversionstore.setSavedVersion(appVersion);
				hasShown = guideversionstore.checkGuide();
			} else if (guideversionstore.getState() != 1) {
				hasShown = guideversionstore.checkGuide();
			}
			// The version and guide flags are saved on both paths, before the possible finish
			// below.
			guideversionstore.save();
			final PushBundle pushbundle = new PushBundle(getIntent().getExtras());
			if (!hasShown) {
				Intent goMain = new Intent(GuideHelperActivityForFirstLogin.this, JMain.class);
				goMain.putExtras(pushbundle.getBundle());
				goMain.putExtra("keep_password", true);
				this.startActivity(goMain);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			// The listener is set on both paths, including after the finish above.
			guideView.setListener(new DelayedRefresh(this, pushbundle,
					guideversionstore));
		}
	}

	@Override
	protected void onDestroy() {
		// guideView stays null when the screen closed early in onCreate, hence the check.
		if (guideView != null) {
			guideView.recycleImages();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_none, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
