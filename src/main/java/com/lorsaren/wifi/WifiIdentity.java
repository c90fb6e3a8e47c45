package com.lorsaren.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi MAC address that identifies this device.
 */
public final class WifiIdentity {
	public WifiIdentity() {
	}

	/**
	 * @return the MAC address, or null when Wi-Fi gives none
	 */
	public static String getWifiId(Context context) {
		try {
			WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (manager == null) {
				return null;
			}
			WifiInfo info = manager.getConnectionInfo();
			if (info == null) {
				return null;
			}
			String mac = info.getMacAddress();
			if (mac == null || mac.trim().length() == 0) {
				return null;
			}
			return mac;
		} catch (SecurityException e) {
			return null;
		}
	}
}
