/*
 * Reports whether the Wi-Fi radio is switched on and opens the system Wi-Fi settings screen. Both
 * methods are static and take any Context, so callers never build an instance.
 */
package com.lorsaren.wifi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Wi-Fi switch state, and the system screen where the user turns it on.
 */
public final class WifiState {
	public WifiState() {
	}

	public static boolean isWifiEnabled(Context context) {
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A null WifiManager counts as Wi-Fi off instead of throwing.
		return manager != null && manager.isWifiEnabled();
	}

	public static void openWifiSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// Lets the screen start from a non-Activity context, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// When no app handles the settings action, the exception is caught and nothing
			// happens.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
