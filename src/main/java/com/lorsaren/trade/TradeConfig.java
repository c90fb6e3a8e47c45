/*
 * Trade settings kept in the trade129 preference file through PrefsStore, with the constructor
 * calling loadPrefs straight away. Three values, ShowRisk, m_firstShowRisk and SettleInfo, are
 * private copies of static TradeSettings fields: load copies them out to TradeSettings, and save
 * copies TradeSettings back in before writing, so TradeSettings holds the working values between
 * the two.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PrefsStore;
import com.trading.TradeSettings;

/** 交易模块配置，保存在 trade129 偏好文件中 */
public final class TradeConfig extends PrefsStore {

    /** 保存交易 */
    public int saveTrade = 1;
    /** 交易密码 */
    public String tradePwd = "";
    /** TradeOK 标志 */
    public int tradeOk = 1;
    /** 修改价格选项 */
    public int tradeModifyPrice = 0;
    /** 委托数量 */
    public int entrustNumber = 1;
    /** 委托价格 */
    public String entrustPrice = "1";
    /** 交易选择项 */
    public int tradeSelection = 0;
    /** 是否添加警告消息 */
    public boolean addWarnMsg = false;

    /**
     * Private copies of TradeSettings.retryCount, statusCode and errorCode, kept only so load and
     * save can persist them.
     */
    private int showRisk = 0;
    private int firstShowRisk = 0;
    private int settleInfo = 1;

    public TradeConfig(Context context) {
        super(context, "trade129");
        this.loadPrefs();
    }

    /** 创建交易配置 */
    public static TradeConfig create(Context context) {
        TradeConfig config = new TradeConfig(context);
        return config;
    }

    @Override
    protected final void load(SharedPreferences preferences) {
        this.showRisk = preferences.getInt("ShowRisk", 0);
        this.firstShowRisk = preferences.getInt("m_firstShowRisk", 0);
        // When a key is absent, the getter defaults here decide the value, not the initializers
        // above: SettleInfo and SaveTrade become 0, m_iTradeSel 1 and m_bAddWarnMsg true.
        this.settleInfo = preferences.getInt("SettleInfo", 0);
        // These are copied out before the other fields are read, so code that reads TradeSettings
        // after load sees the stored values.
        TradeSettings.retryCount = this.showRisk;
        TradeSettings.statusCode = this.firstShowRisk;
        TradeSettings.errorCode = this.settleInfo;
        this.saveTrade = preferences.getInt("SaveTrade", 0);
        this.tradePwd = preferences.getString("tradePwd", "");
        this.tradeOk = preferences.getInt("TradeOK", 1);
        this.tradeModifyPrice = preferences.getInt("m_iTradeModifyPrice", 0);
        this.entrustNumber = preferences.getInt("EntrustNumber", 1);
        this.entrustPrice = preferences.getString("m_iEntrustPrice", "1");
        this.tradeSelection = preferences.getInt("m_iTradeSel", 1);
        this.addWarnMsg = preferences.getBoolean("m_bAddWarnMsg", true);
    }

    @Override
    protected final void save(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        // Read from TradeSettings first, so changes made there since load are what get written.
        this.showRisk = TradeSettings.retryCount;
        this.firstShowRisk = TradeSettings.statusCode;
        this.settleInfo = TradeSettings.errorCode;
        editor.putInt("ShowRisk", this.showRisk);
        editor.putInt("m_firstShowRisk", this.firstShowRisk);
        editor.putInt("SettleInfo", this.settleInfo);
        editor.putInt("SaveTrade", this.saveTrade);
        editor.putString("tradePwd", this.tradePwd);
        editor.putInt("TradeOK", this.tradeOk);
        editor.putInt("m_iTradeModifyPrice", this.tradeModifyPrice);
        editor.putInt("EntrustNumber", this.entrustNumber);
        editor.putString("m_iEntrustPrice", this.entrustPrice);
        editor.putInt("m_iTradeSel", this.tradeSelection);
        editor.putBoolean("m_bAddWarnMsg", this.addWarnMsg);
        // commit writes synchronously on the calling thread, unlike apply.
        editor.commit();
    }
}
