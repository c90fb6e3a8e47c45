/*
 * Holds one flag per guide type, with 0 meaning not yet shown and 1 meaning shown, and maps the
 * flags to SharedPreferences through the PrefsStore base. load fills each field from its newGuide
 * key, and save writes all seven back and commits. The constructor calls loadPrefs right after the
 * base is set up with this class.
 */
package com.lorsaren.market.guide;

import app.prefs.PrefsStore;

import android.content.Context;
import android.content.SharedPreferences;

public class NewGuideSettings extends PrefsStore {
	/**
	 * 行情列表指引
	 */
	public int blockGuideShown = 0;

	/**
	 * 分时图指引
	 */
	public int trendGuideShown = 0;

	/**
	 * K线图指引
	 */
	public int klineGuideShown = 0;
	/**
	 * 个股期权
	 */
	public int optionGuideShown = 0;
	/**
	 * 自选引导页面
	 */
	public int selfGuideShown = 0;
	/**
	 * 报价页面引导
	 */
	public int quoteGuideShown = 0;
	/**
	 * 交易页面引导
	 */
	public int tradeGuideShown = 0;

	public NewGuideSettings(Context paramContext) {
		super(paramContext, NewGuideSettings.class);
		loadPrefs();
	}

	@Override
	protected final void load(SharedPreferences paramSharedPreferences) {
		// A missing key yields 0, so on a fresh install every guide counts as not yet shown.
		this.blockGuideShown = paramSharedPreferences.getInt("newGuideBlock", 0);
		this.trendGuideShown = paramSharedPreferences.getInt("newGuideTrend", 0);
		this.klineGuideShown = paramSharedPreferences.getInt("newGuideKline", 0);
		this.optionGuideShown = paramSharedPreferences.getInt("newGuideOption", 0);
		this.selfGuideShown = paramSharedPreferences.getInt("newGuideSelf", 0);
		this.quoteGuideShown = paramSharedPreferences.getInt("newGuideQuote", 0);
		this.tradeGuideShown = paramSharedPreferences.getInt("newGuideTrade", 0);
	}

	@Override
	protected final void save(SharedPreferences preferences) {
		SharedPreferences.Editor localEditor = preferences.edit();
		localEditor.putInt("newGuideBlock", this.blockGuideShown);
		localEditor.putInt("newGuideKline", this.klineGuideShown);
		localEditor.putInt("newGuideTrend", this.trendGuideShown);
		localEditor.putInt("newGuideOption", this.optionGuideShown);
		localEditor.putInt("newGuideSelf", this.selfGuideShown);
		localEditor.putInt("newGuideQuote", this.quoteGuideShown);
		localEditor.putInt("newGuideTrade", this.tradeGuideShown);
		// commit writes synchronously and returns only after the values are stored.
		localEditor.commit();
	}
}
