/*
 * Keeps market-side and UI preferences in the market129 preference file. The constructor sets
 * defaults, load reads each field with fallbacks, and save writes them back under the same keys.
 * load also pushes values into shared statics: TradeSettings.connectTimeout from httpTimer,
 * TradeSettings.serverHost when operationType is 2, and GlobalSettings.scrollOffset, which save
 * writes back. Fields are public and callers change them in place, so save must run for a change
 * to persist.
 */
package com.brivelio.render;

import android.content.SharedPreferences;

import com.trading.TradeSettings;
import com.lorsaren.support.GlobalSettings;

/**
 * 相关行情参数
 */
public final class MarketSettings {
	/**
	 * Supplies the Context, so load and save need owner.context to be non-null.
	 */
	final AppSettings owner;
	private String prefName = "market129";

	/** 是否第一次运行 */
	public int versionChecked;
	/** 是否改变了密码? */
	public boolean exitFlag;
	public int cmConnection;
	/** 0为新两城 */
	public int state;
	/** 0 债券 1主板 2海通 3指数 4中小 5港股 6 gif 7 创业板 8宗旨 */
	public int serverSelect;
	/** 新闻和风险 */
	public int showGoUp;
	public String appVersion;// 上次启动软件版本
	public String lastVersion;// 每次启动软件都会更新一次version
	public int saveEnterType;// 保存走势图横向纵向的
	/** 大字体模式 0为小字体，1为大字体 */
	public int fontSize;
	/** 是否自动登陆 */
	public int keepPassword;
	/** HTTP读取配置信息避免读取次数过多 */
	public int httpTimer;
	/** 合约操作单笔下单确定 1:无确认 2:有确认，默认为确认。 */
	public int loadOperation;
	/** 操作方式 ; 1是按住方式；2是单击直接下单 */
	public int operationType;
	/** 自行设置行高 */
	public int rowHeight;
	/** 是否固定HQ服务器 */
	public int mode;
	/** 第一次运行。如果是第一次为 0 */
	public int firstRun;
	/** 第一次运行并运行成功标志 */
	public int restartFlag;
	/** 公告数据 */
	public String notice;
	/** 断开重练次数 */
	public int pendingCount;
	public int buttonCheck; // 按钮事件，0:菜单按钮 1：主页按钮
	public int pageIndex; // 最后的当前视图
	public String currentTitle; // 当前用户的title
	public int oldHqServer; // 是否固定HQ服务器
	public int pushFlag; // 1 开启提示，2 关闭提示
	public int saveZhuli;// 保存助利界面的运行状态
	public int loginFlag; // 是否首次登陆
	public int lastNt; // 最后网络
	/** 1 when the last login was started from the login button */
	public int manualLogin;

	public String reservedText;
	public int reservedD;
	public int reservedE;
	public int reservedF;
	public int reservedG;
	public int appVersionCode;

	/**
	 * These defaults match load's, except currentTitle ("" here, "默认" in load) and pushFlag (0
	 * here, 1 in load). serverSelect defaults to 1.
	 */
	public MarketSettings(AppSettings settings) {
		this.owner = settings;
		this.versionChecked = 0;
		this.cmConnection = 0;
		this.state = 0;
		this.serverSelect = 1;
		this.showGoUp = 0;
		this.appVersion = "";
		this.lastVersion = "";
		this.saveEnterType = 0;
		this.fontSize = 0;
		this.keepPassword = 1;
		this.httpTimer = 30;
		this.loadOperation = 0;
		this.operationType = 0;
		this.rowHeight = 0;
		this.mode = 0;
		this.firstRun = 0;
		this.restartFlag = 0;
		this.notice = "";
		this.pendingCount = 0;
		this.buttonCheck = 0;
		this.pageIndex = 0;
		this.currentTitle = "";
		this.oldHqServer = 0;
		this.saveZhuli = 0;
		this.loginFlag = 0;
		this.reservedText = "";
		this.lastNt = 0;
	}

	/***
	 * 将 HQMarket配置信息写入 Preference
	 */
	public final void save() {
		// Each key written here is read back by load under the same name. manualLogin and
		// appVersionCode are not set by the constructor, so before any load they are saved as 0.
		SharedPreferences.Editor editor = this.owner.context
				.getSharedPreferences(this.prefName, 0).edit();
		editor.putInt("firsttime", this.versionChecked);
		editor.putInt("CmCon", this.cmConnection);
		editor.putInt("SaveType", this.state);
		editor.putInt("SerSel", this.serverSelect);
		editor.putInt("showGoUp", this.showGoUp);
		editor.putString("strVer", this.appVersion);
		editor.putString("m_lastVer", this.lastVersion);
		editor.putInt("SaveEnterType", this.saveEnterType);
		editor.putInt("SavaFont", this.fontSize);
		editor.putInt("SaveAuto", this.keepPassword);
		editor.putInt("HttpTimer", this.httpTimer);
		editor.putInt("LoadOpertion", this.loadOperation);
		editor.putInt("OperationType", this.operationType);
		editor.putInt("RowHeihg", this.rowHeight);
		editor.putInt("AuthServer", this.mode);
		editor.putInt("FirstRun", this.firstRun);
		editor.putInt("FirstCrash", this.restartFlag);
		editor.putString("notice", this.notice);
		editor.putInt("MaxConNumber", this.pendingCount);
		// Saves the shared static rather than a field of this class, so the drawer offset held in
		// GlobalSettings outlives the process.
		editor.putInt("landdrawerheight", GlobalSettings.scrollOffset);
		editor.putInt("ButtonCheck", this.buttonCheck);
		editor.putInt("SaveCurView", this.pageIndex);
		editor.putString("currentTitle", this.currentTitle);
		editor.putInt("iOldHQServer", this.oldHqServer);
		editor.putBoolean("rmsBChangePW", this.exitFlag);
		editor.putInt("rmsIntInfoHint", this.pushFlag);
		editor.putInt("m_saveZhuli", this.saveZhuli);
		editor.putInt("m_isFirstLogin", this.loginFlag);
		editor.putInt("iLastNT", this.lastNt);
		editor.putInt("ManualLogin", this.manualLogin);
		editor.putInt("appVersionCode", this.appVersionCode);

		editor.commit();
	}

	/**
	 * 读取 HQMarket配置信息
	 */
	public final void load() {
		SharedPreferences sharedPreferences = this.owner.context
				.getSharedPreferences(this.prefName, 0);

		this.versionChecked = sharedPreferences.getInt("firsttime", 0);
		this.cmConnection = sharedPreferences.getInt("CmCon", 0);
		this.state = sharedPreferences.getInt("SaveType", 0);
		// serverSelect falls back to 1 when the key is absent, the same value the constructor
		// gives it.
		this.serverSelect = sharedPreferences.getInt("SerSel", 1);
		this.showGoUp = sharedPreferences.getInt("showGoUp", 0);
		this.appVersion = sharedPreferences.getString("strVer", "");
		this.lastVersion = sharedPreferences.getString("m_lastVer", "");
		this.saveEnterType = sharedPreferences.getInt("SaveEnterType", 0);
		this.fontSize = sharedPreferences.getInt("SavaFont", 0);
		this.keepPassword = sharedPreferences.getInt("SaveAuto", 1);
		this.httpTimer = sharedPreferences.getInt("HttpTimer", 30);
		this.loadOperation = sharedPreferences.getInt("LoadOpertion", 0);
		this.operationType = sharedPreferences.getInt("OperationType", 0);
		this.rowHeight = sharedPreferences.getInt("RowHeihg", 0);
		this.mode = sharedPreferences.getInt("AuthServer", 0);

		// Set right after httpTimer is read, so TradeSettings.connectTimeout takes the stored
		// value, or 30 when nothing was saved.
		TradeSettings.connectTimeout = this.httpTimer;

		this.firstRun = sharedPreferences.getInt("FirstRun", 0);
		this.restartFlag = sharedPreferences.getInt("FirstCrash", 0);
		this.notice = sharedPreferences.getString("notice", "");
		this.pendingCount = sharedPreferences.getInt("MaxConNumber", 0);
		this.buttonCheck = sharedPreferences.getInt("ButtonCheck", 0);
		this.pageIndex = sharedPreferences.getInt("SaveCurView", 0);
		this.currentTitle = sharedPreferences.getString("currentTitle", "默认");
		this.oldHqServer = sharedPreferences.getInt("iOldHQServer", 0);
		this.exitFlag = sharedPreferences
				.getBoolean("rmsBChangePW", false);
		this.pushFlag = sharedPreferences.getInt(
				"rmsIntInfoHint", 1);
		this.saveZhuli = sharedPreferences.getInt("m_saveZhuli", 0);
		this.loginFlag = sharedPreferences.getInt("m_isFirstLogin", 0);
		this.lastNt = sharedPreferences.getInt("iLastNT", 0);
		this.manualLogin = sharedPreferences.getInt("ManualLogin", 0);
		this.appVersionCode = sharedPreferences.getInt("appVersionCode", 0);

		// With operationType 2, TradeSettings.serverHost is forced to a fixed host. Any other
		// value leaves it as it was.
		if (this.operationType == 2) {
			TradeSettings.serverHost = "10.0.0.200";
		}

		// Read last and applied only to the static, so this value lives in
		// GlobalSettings.scrollOffset, not in this object; it is 0 when never saved.
		GlobalSettings.scrollOffset = sharedPreferences.getInt(
				"landdrawerheight", 0);
	}
}
