package com.lorsaren.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.lorsaren.yonganqihuo.R;

/**
 * Background service started with the quote screen. It keeps the process alive while the app is
 * in the background and hosts the watchlist quotes in the notification bar (SettingAdapter),
 * unless the user closed that notification by hand ("manualCloseNoti").
 */
public class SuspendService extends Service {
	public static SuspendService instance;
	public static NotificationManager notificationManager;
	private final QuoteNotiReceiver screenReceiver = new QuoteNotiReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screen.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, screen);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean closedByUser = getSharedPreferences("sharepreference", 0).getBoolean("manualCloseNoti", false);
		if (!closedByUser) {
			SettingAdapter.getInstance(getApplicationContext()).start(getString(R.string.app_name));
		}
		return START_STICKY;
	}

	/**
	 * Stops the notification-bar quotes; the service itself keeps running.
	 */
	public final void stop() {
		SettingAdapter.getInstance(getApplicationContext()).stop();
	}

	@Override
	public void onDestroy() {
		stop();
		unregisterReceiver(screenReceiver);
		if (notificationManager != null) {
			notificationManager.cancel(R.string.local_service_started);
		}
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
