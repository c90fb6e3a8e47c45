package com.lorsaren.wifi;

/**
 * Entry of the Wi-Fi helpers; JMain creates one before it reads the device's Wi-Fi identity.
 */
public final class WifiHelper {
	public WifiHelper() {
	}
}
