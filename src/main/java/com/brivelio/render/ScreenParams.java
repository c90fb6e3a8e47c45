package com.brivelio.render;

import android.content.SharedPreferences;

/**
 * 相关屏幕的参数
 */
public final class ScreenParams {

	final AppSettings owner;
	private String prefName = "params129";

	public int screenWidth;
	public int screenHeight;
	/** 组合行情模块中的上半部行情下半部走势图的界限 */
	public int bottomListHeight;
	/** 平板or手机 */
	public int padOrNot;
	public int statusBarHeight; // 状态条的高度
	public int contentViewHeight; // 屏幕整体大小
	public int titleBarHeight; // 界面title的高度
	public int buttonPortDrawerHeight; // 主界面手机隐藏功能栏的高度
	public int btnHeight;
	public float screenDensity;

	/**
	 * titleBarHeight is not set here and keeps Java's default of 0. screenDensity starts at 1.
	 */
	public ScreenParams(AppSettings settings) {
		this.owner = settings;
		this.screenWidth = 0;
		this.screenHeight = 0;
		this.bottomListHeight = 0;
		this.padOrNot = 0;
		this.statusBarHeight = 0;
		this.contentViewHeight = 0;
		this.buttonPortDrawerHeight = 0;
		this.btnHeight = 0;
		this.screenDensity = 1f;
	}
	/**
	 * Save only; this class has no load. Keys are written as spelled, including
	 * "buttom_port_drawer_height". A Context-built owner is required.
	 */
	public final void save() {
		SharedPreferences.Editor editor = this.owner.context
				.getSharedPreferences(this.prefName, 0).edit();

		editor.putInt("screen_width", this.screenWidth);
		editor.putInt("screen_height", this.screenHeight);
		editor.putInt("bottom_list_height", this.bottomListHeight);
		editor.putInt("padornot", this.padOrNot);
		editor.putInt("status_bar_height", this.statusBarHeight);
		editor.putInt("content_view_height", this.contentViewHeight);
		editor.putInt("title_bar_height", this.titleBarHeight);
		editor.putInt("buttom_port_drawer_height", this.buttonPortDrawerHeight);
		editor.putInt("btn_height", this.btnHeight);
		editor.putFloat("screen_density", this.screenDensity);
		editor.commit();
	}
}
