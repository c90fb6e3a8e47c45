/*
 * Persists a cached stock list (a count, two JSON strings and a date) in LocalStock129, and
 * carries the TradeSettings session and account ids in the same file. load and save mirror each
 * other, so a value set on TradeSettings survives a restart only after save runs.
 */
package com.brivelio.render;

import android.content.SharedPreferences;

import com.trading.TradeSettings;

public final class LocalStockStore {
	final AppSettings owner;
	private String prefName = "LocalStock129";

	public int count;
	public String json;
	public String serverJson;
	public String date;

	public LocalStockStore(AppSettings settings) {
		this.owner = settings;
		this.count = 0;
		this.json = "";
		this.serverJson = "";
		this.date = "";
	}

	public final void load() {
		SharedPreferences sharedPreferences = this.owner.context
				.getSharedPreferences(this.prefName, 0);

		this.count = sharedPreferences.getInt("count", 0);
		this.json = sharedPreferences.getString("json", "");
		this.serverJson = sharedPreferences.getString(
				"serverJson", "");
		this.date = sharedPreferences.getString("date", "");
		// The quoteIp and quotePort keys feed setSessionId and setAccountId on the shared
		// TradeSettings instance; missing keys give empty strings.
		TradeSettings instance = TradeSettings.getInstance();
		instance
				.setSessionId(sharedPreferences.getString("quoteIp", ""));
		instance.setAccountId(sharedPreferences
				.getString("quotePort", ""));
	}

	public final void save() {
		SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(
				this.prefName, 0).edit();
		editor.putString("json", this.json);
		editor.putString("serverJson", this.serverJson);
		editor.putString("date", this.date);
		editor.putInt("count", this.count);

		TradeSettings instance = TradeSettings.getInstance();
		editor.putString("quoteIp", instance.getSessionId());
		editor.putString("quotePort", instance.getAccountId());
		editor.commit();
	}
}
