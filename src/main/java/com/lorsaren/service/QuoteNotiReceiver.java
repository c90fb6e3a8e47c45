package com.lorsaren.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsaren.support.state.ActivityState;

/**
 * Receives the buttons of the ongoing quote notification: the price column switches what it
 * shows, the close button removes the notification and remembers that the user closed it
 * ("manualCloseNoti", which SuspendService reads). SuspendService also registers it for the screen
 * going on and off, which only a registered receiver hears.
 */
public class QuoteNotiReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		SettingAdapter adapter = SettingAdapter.getInstance(context.getApplicationContext());
		if ("com.zscf.action.switch_field".equals(action)) {
			adapter.switchSortMode();
		} else if ("com.zscf.action.close_notification".equals(action)) {
			context.getSharedPreferences("sharepreference", Context.MODE_PRIVATE).edit()
					.putBoolean("manualCloseNoti", true).commit();
			adapter.stop();
		} else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
			ActivityState.screenOn = Intent.ACTION_SCREEN_ON.equals(action);
		}
	}
}
