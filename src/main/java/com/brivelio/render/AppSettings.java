/*
 * Builds one shared holder for the app's preference-backed settings objects, each given this
 * instance as owner so it reaches the Context through it. The Context constructor loads market,
 * login, account, order and local-stock settings from SharedPreferences and restores the traffic
 * counters. It then pushes values into TradeSettings through TradeConfig and a string resource.
 * Members read context through owner, so their load and save methods need an instance built with a
 * Context.
 */
package com.brivelio.render;

import android.content.Context;
import android.content.SharedPreferences;

import com.trading.TradeSettings;
import com.lorsaren.trade.TradeConfig;
import com.lorsaren.yonganqihuo.R;

/**
 * 配置信息存取
 */
public final class AppSettings {

    /**
     * Read by the member classes through their owner field; stays null when the no-argument
     * constructor is used.
     */
    Context context = null;

    /**
     * 屏幕相关的参数
     */
    public ScreenParams screenParams = null;
    /**
     * 行情参数
     */
    public MarketSettings marketSettings = null;

    /**
     * 交易服务器
     */
    public LoginCredentials tradeSettings = null;

    /**
     * 用户登录相关信息
     */
    public TradeAccountStore userSettings = null;

    /**
     * GPRS计数
     */

    public GprsStats gprsStats = null;
    /**
     * 收益录
     */

    public IncomeInfoStore userInfo = null;

    /**
     * 交易风险设置
     */

    public ConnectionConfig riskSettings = null;
    /**
     * 服务器更新
     */

    public OrderSettings updateSettings = null;

    public LocalStockStore localStock = null;

    /**
     * Nothing is loaded here. userInfo and localStock stay null.
     */
    public AppSettings() {
        this.screenParams = new ScreenParams(this);
        this.marketSettings = new MarketSettings(this);
        this.tradeSettings = new LoginCredentials(this);
        this.userSettings = new TradeAccountStore(this);
        this.gprsStats = new GprsStats(this);
        this.riskSettings = new ConnectionConfig(this);
        this.updateSettings = new OrderSettings(this);
    }

    public AppSettings(Context con) {
        this.context = con;
        this.screenParams = new ScreenParams(this);

        this.marketSettings = new MarketSettings(this);
        // Besides filling its own fields, this load copies httpTimer into
        // TradeSettings.connectTimeout and may change TradeSettings.serverHost.
        this.marketSettings.load();

        this.tradeSettings = new LoginCredentials(this);
        this.tradeSettings.load();

        this.userSettings = new TradeAccountStore(this);
        this.userSettings.load();

        this.gprsStats = new GprsStats(this);
        // 读取GPRS计数，当前计数清零
        GprsStats stats = this.gprsStats;
        // The counters are read inline from GPRS129, the same preference file that
        // GprsStats.accumulate writes.
        SharedPreferences sharedPreferences = stats.owner.context
                .getSharedPreferences("GPRS129", 0);
        stats.sendGprsCount = sharedPreferences.getInt("cmnetSendGprsCount ", 0);
        stats.receiveGprsCount = sharedPreferences.getInt(
                "cmnetReceiveGprsCount", 0);
        stats.sendDataCount = sharedPreferences.getInt(
                "cmnetSendDataCount", 0);
        stats.receiveDataCount = sharedPreferences.getInt(
                "cmnetReceiveDataCount", 0);
        stats.disconnectionCount = sharedPreferences.getInt(
                "cmnetDisconnectionCount", 0);
        stats.sendGprsHistory = sharedPreferences.getInt("cmnetSendGprsHistroy",
                0);
        stats.receiveGprsHistory = sharedPreferences.getInt(
                "cmnetReceiveGprsHistroy", 0);
        stats.sendDataCountHistory = sharedPreferences.getInt(
                "cmnetSendDataCountHistroy", 0);
        stats.receiveDataCountHistory = sharedPreferences.getInt(
                "cmnetReceiveDataCountHistroy", 0);
        stats.disconnectionCountHistory = sharedPreferences.getInt(
                "cmnetDisconnectionCountHistroy", 0);
        // The current-session counters are zeroed right after being read, so only the history
        // counters and the two time values survive a restart; e.g. a stored send count of 40 is
        // read and then discarded.
        stats.sendGprsCount = 0;
        stats.receiveGprsCount = 0;
        stats.sendDataCount = 0;
        stats.receiveDataCount = 0;
        stats.disconnectionCount = 0;
        stats.historyStart = sharedPreferences.getLong("iHistorySatrt", 0l);
        stats.historyOnlineTime = sharedPreferences.getLong(
                "iHistoryOnlineTime", 0l);

        // Only constructed; nothing is read into it here.
        this.userInfo = new IncomeInfoStore(this);

        // riskSettings is created without a load call, unlike the stores around it.
        this.riskSettings = new ConnectionConfig(this);
        this.updateSettings = new OrderSettings(this);
        this.updateSettings.load();

        // Loading this store also sets the TradeSettings session and account ids from its own
        // preference file.
        this.localStock = new LocalStockStore(this);
        this.localStock.load();

        // The constructor loads the trade preferences into TradeSettings.
        new TradeConfig(this.context);

        // Concatenating with an empty string turns the CharSequence returned by getText into a
        // String.
        TradeSettings.accountName = this.context
                .getText(R.string.riskHint) + "";
    }
}
