package com.brivelio.render;

import android.content.SharedPreferences;

import com.trading.TradeSettings;

public final class LocalStockStore {
	final AppSettings owner;
	private String prefName = "LocalStock129";

	public int stockType;
	public String localSaveStock;
	public String localSaveServers;
	public String currentDate;

	public LocalStockStore(AppSettings settings) {
		this.owner = settings;
		this.stockType = 0;
		this.localSaveStock = "";
		this.localSaveServers = "";
		this.currentDate = "";
	}

	/**
	 * Missing keys give 0 or "". quoteIp and quotePort go into TradeSettings through setSessionId
	 * and setAccountId rather than into fields here.
	 */
	public final void load() {
		SharedPreferences sharedPreferences = this.owner.context
				.getSharedPreferences(this.prefName, 0);

		this.stockType = sharedPreferences.getInt("stockType", 0);
		this.localSaveStock = sharedPreferences.getString("localSaveStock", "");
		this.localSaveServers = sharedPreferences.getString(
				"localSaveServers", "");
		this.currentDate = sharedPreferences.getString("currentDate", "");
		TradeSettings instance = TradeSettings.getInstance();
		instance
				.setSessionId(sharedPreferences.getString("quoteIp", ""));
		instance.setAccountId(sharedPreferences
				.getString("quotePort", ""));
	}

	/**
	 * Writes quoteIp and quotePort back from getSessionId and getAccountId, the counterparts of
	 * the setters used in load.
	 */
	public final void save() {
		SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(
				this.prefName, 0).edit();
		editor.putString("localSaveStock", this.localSaveStock);
		editor.putString("localSaveServers", this.localSaveServers);
		editor.putString("currentDate", this.currentDate);
		editor.putInt("stockType", this.stockType);

		TradeSettings instance = TradeSettings.getInstance();
		editor.putString("quoteIp", instance.getSessionId());
		editor.putString("quotePort", instance.getAccountId());
		editor.commit();
	}
}
