package com.lorsaren.wifi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored Wi-Fi identity of the device: the value (MAC address or null), its type and a flag
 * (-1 read from Wi-Fi, else whether Wi-Fi was on when it could not be read).
 */
public final class WifiStore {
	private final SharedPreferences prefs;
	private String value;
	private String type;
	private int flag;

	public WifiStore(Context context) {
		this.prefs = context.getSharedPreferences("wifi_identity", 0);
		this.value = prefs.getString("value", null);
		this.type = prefs.getString("type", null);
		this.flag = prefs.getInt("flag", 0);
	}

	public final String getStoredValue() {
		return this.value;
	}

	public final void setValue(String v) {
		this.value = v;
	}

	public final void setType(String t) {
		this.type = t;
	}

	public final void setFlag(int f) {
		this.flag = f;
	}

	public final void save() {
		prefs.edit().putString("value", this.value).putString("type", this.type).putInt("flag", this.flag).commit();
	}
}
