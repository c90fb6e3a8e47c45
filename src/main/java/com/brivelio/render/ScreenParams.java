/*
 * Holds screen layout values and writes them to the params129 preference file through the owner's
 * Context. save stores each int under its own key and densityScale as a float, committing
 * synchronously.
 */
package com.brivelio.render;

import android.content.SharedPreferences;

/**
 * 相关屏幕的参数
 */
public final class ScreenParams {

	final AppSettings owner;
	private String prefName = "params129";

	public int topMargin;
	public int bottomMargin;
	/** 组合行情模块中的上半部行情下半部走势图的界限 */
	public int itemHeight;
	/** 平板or手机 */
	public int rightMargin;
	public int leftMargin; // 状态条的高度
	public int lineColor; // 屏幕整体大小
	public int textSize; // 界面title的高度
	public int scrollOffset; // 主界面手机隐藏功能栏的高度
	public int maxRows;
	public float densityScale;

	/**
	 * textSize is not set here and keeps Java's default of 0. densityScale starts at 1.
	 */
	public ScreenParams(AppSettings settings) {
		this.owner = settings;
		this.topMargin = 0;
		this.bottomMargin = 0;
		this.itemHeight = 0;
		this.rightMargin = 0;
		this.leftMargin = 0;
		this.lineColor = 0;
		this.scrollOffset = 0;
		this.maxRows = 0;
		this.densityScale = 1f;
	}
	public final void save() {
		SharedPreferences.Editor editor = this.owner.context
				.getSharedPreferences(this.prefName, 0).edit();

		// Keys do not follow the field names (topMargin goes under screen_width, bottomMargin
		// under screen_height), so readers of this file must use the keys written here.
		editor.putInt("screen_width", this.topMargin);
		editor.putInt("screen_height", this.bottomMargin);
		editor.putInt("bottom_list_height", this.itemHeight);
		editor.putInt("padornot", this.rightMargin);
		editor.putInt("status_bar_height", this.leftMargin);
		editor.putInt("content_view_height", this.lineColor);
		editor.putInt("title_bar_height", this.textSize);
		editor.putInt("buttom_port_drawer_height", this.scrollOffset);
		editor.putInt("btn_height", this.maxRows);
		editor.putFloat("screen_density", this.densityScale);
		editor.commit();
	}
}
