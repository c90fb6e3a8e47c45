/*
 * Loads the app's settings singletons and static values from resources at startup.
 * GuideHelperActivityForFirstLogin runs it right after TradeSettings.initialize. Debug logging is
 * switched on only for a debuggable build, and both loggers are flushed at the end.
 */
package com.lorsaren;

import app.data.news.ConfigManager;
import app.prefs.KlineSettings;
import app.crypto.AndroidUtils;
import app.log.Logger2;

import android.content.Context;

import com.trading.TradeSettings;
import com.quarinex.data.QuoteSettings;
import com.lorsaren.yonganqihuo.R;

public final class AppInitializer {

	private final Context context;

	public AppInitializer(Context ctx) {
		this.context = ctx;
	}

	public final void initialize() {
		try {
			// Any failure here is ignored, leaving the logger in its previous state.
			Logger2.debugLogger.setEnabled(AndroidUtils.isDebuggable(this.context));
		} catch (Exception exception) {
		}

		QuoteSettings.load(this.context);
		KlineSettings.getInstance(this.context);
		// These static fields are set before TradeSettings.getInstance is used below.
		TradeSettings.appName = this.context.getResources().getString(R.string.app_name);
		TradeSettings.appVersion = this.context.getResources().getString(R.string.app_version);
		TradeSettings tradeSettings = TradeSettings.getInstance();
		tradeSettings.setPushHost(this.context.getResources().getString(R.string.pushServiceIP));
		// The backup host is read from the same pushServiceIP string as the main host.
		tradeSettings.setPushBackupHost(this.context.getResources().getString(R.string.pushServiceIP));
		ConfigManager.getInstance().getStorage().init(this.context);
		Logger2.debugLogger.flush();
		Logger2.errorLogger.flush();
	}
}
