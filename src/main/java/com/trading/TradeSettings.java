/*
 * Holds process-wide trading client state. A lazily created single instance carries per-session
 * values: login fields, token, session and account ids, table column and row keys and titles,
 * cache arrays, host and port. Many public static fields hold flags and settings that other code
 * reads and writes directly. initialize must run with a Context before getSocketClient returns a
 * non-null AppSettings, and loadDataNames needs a Context to fill two static name arrays from
 * resources. Three static methods build fixed Chinese notices for users: a mobile trading risk
 * disclosure, an order-prompt confirmation and a server-not-upgraded warning.
 */
package com.trading;

import android.content.Context;

import com.brivelio.render.AppSettings;

import java.util.ArrayList;

public final class TradeSettings {
    /**
     * Static, so it is shared by every instance; each initialize call overwrites it with the
     * Context passed in.
     */
    private static Context appContext;
    /**
     * Stays null until the first getInstance call creates it.
     */
    private static TradeSettings instance = null;
    /**
     * Raw ArrayList with no element type fixed here; it is stored and returned only through
     * setRecordList and getRecordList.
     */
    private ArrayList recordList;
    private String host;
    /**
     * Kept as a String even when set through setPort(int); the constructor default is "8005".
     */
    private String port;
    private int timeoutMillis;
    private String serverAddress;
    private String serverName;
    private String loginName;
    private String password;
    private String token;
    private String sessionId;
    private String accountId;
    private int sortMode;
    private String[] columnKeys;
    private String[] columnTitles;
    private String[] rowKeys;
    private String[] rowTitles;
    private int pageSize;
    /**
     * Null until initialize runs, so getSocketClient returns null before then.
     */
    private AppSettings socketClient;
    /**
     * The static fields below get their values when the class loads; the constructor and
     * getInstance never reset them.
     */
    public static boolean enabled = false;
    public static boolean debugMode = false;
    public static boolean loggedIn = false;
    public static boolean connected = false;
    public static String lastMessage = "";
    public static String lastResult = "";
    public static boolean autoRefresh = false;
    public static String lastDetail = "";
    public static String clientVersion;
    public static String sessionKey;
    public static String userAgent;
    public static String accountName = null;
    public static String authKey = null;
    public static int retryCount;
    public static int statusCode;
    public static int errorCode;
    public static String platform = "android";
    public static String tradeCode = "";
    public static int connectTimeout = 30;
    public static int pollCount = 0;
    /**
     * Static default, independent of the instance port field, which setPort and getPort use
     * instead.
     */
    public static String serverPort = "8500";
    public static boolean useCache = true;
    /**
     * Static default host, independent of the instance host field that setHost and getHost manage.
     */
    public static String serverHost = "10.0.0.172";
    public static boolean showNotice = false;
    public static boolean confirmOrder = false;
    public static boolean upgradeNeeded = false;
    public static boolean offlineMode = false;
    public static String pendingOrder = "";
    public static String pendingCode = "";
    /**
     * Starts at 1, unlike the other counters here, which start at 0.
     */
    public static int pageCount = 1;
    public static String[] holdDataNames;
    public static String[] withDrawDataNames;
    public static String pendingText = "";
    public static int maxRetries = 0;
    public static boolean locked = false;
    /**
     * Starts at -1, which is outside any valid array index.
     */
    public static int selectedIndex = -1;
    public static boolean visible = true;
    public static boolean dirty = false;
    public static int sequence = 0;
    public static short priority = 0;
    public static short level = 2;
    public static String appName = "";
    public static String appVersion = "";
    private String pushHost;
    private String pushBackupHost;
    private String[] cacheKeys;
    private String[] cacheValues;
    private String[] cacheTimes;

    private final int maxItems = 20;
    
    /**
     * String fields start empty rather than null, so their getters return "" before any setter
     * runs. Arrays, host, server name and address, and socketClient start null, so callers must
     * check for null before using them.
     */
    public TradeSettings() {
    	this.sortMode = 0;
        this.timeoutMillis = 10000;
        this.loginName = "";
        this.password = "";
        this.token = "";
        this.sessionId = "";
        this.accountId = "";

        this.columnKeys = null;
        this.columnTitles = null;

        this.rowKeys = null;
        this.rowTitles = null;

    	this.cacheKeys = null;
        this.cacheValues = null;
        this.cacheTimes = null;
        this.port = "8005";

        this.serverName = null;
        this.serverAddress = null;
        this.host = null;
        this.socketClient = null;
    }

    /**
     * Both arrays are replaced on every call and stay null until the first call. Each entry comes
     * from the string-array resource of the same name.
     */
    public static void loadDataNames(Context context) {
        // getResources on the given Context resolves the array, so the result follows that
        // Context's locale and configuration.
        holdDataNames = context.getResources().getStringArray(com.lorsaren.yonganqihuo.R.array.holdDataName);
        withDrawDataNames = context.getResources().getStringArray(com.lorsaren.yonganqihuo.R.array.withDrawDataName);
    }

    /**
     * Builds a new string on each call. Each paragraph ends with a newline, so a text view shows
     * the numbered risks and advice items on separate lines.
     */
    public static String getRiskText() {
        StringBuffer text = new StringBuffer();
        text.append(" 尊敬的客户：\n");
        text.append("    手机期货交易是指用户通过无线互联网络，用手机等无线终端进行行情浏览，自行下达期货交易指令、获取成交结果及其他相关资讯的一种服务方式。投资者可通过手机阅览行情、资讯或交易，或从网站下载安装手机软件，运行软件上网连接服务器，阅览行情、资讯或交易。本着对客户负责的态度，在此郑重提醒投资者，利用手机炒股委托方式存在包括但不限于以下风险：\n");
        text.append("    （1）数据传输。投资者使用手机上网交易时，技术流程为通过中国移动、中国联通、中国电信的网关进入公网即俗称的移动互联网，再连接至我司服务器。由于移动互联网数据传输等原因，交易指令可能会出现中断、停顿、延迟、数据错误等情况；手机期货交易系统在收发交易数据时，采用了专门的数据加密手段，来保护客户数据安全。投资者充分了解和认识这种加密方式从事手机期货交易存在的安全性方面风险，并能够承担由此产生的所有损失；\n");
        text.append("    （2）手机遗失、密码遗失。因手机丢失或使用不当，导致手机内的交易、资讯、密码等信息可能被他人获知的风险；投资者应妥善保管好密码，密码泄露或投资者身份可能被仿冒，如出现此类情况，投资者应自行承担相应责任；\n");
        text.append("    （3）移动网络。由于移动互联网上存在黑客恶意攻击的可能性，互联网服务器可能会出现故障及其他不可预测的因素，以及由于传输速度的原因，手机行情信息及其他期货信息可能会出现错误或延迟；\n");
        text.append("    （4）信息风险。G 网或互联网上发布的各种期货信息，包括但不限于分析、预测性资料，可能出现错误或被恶意误导；\n");
        text.append("    （5）系统攻击。由于手机本身设备及软件系统可能会受到非法攻击或病毒感染，影响行情信息和交易委托；\n");
        text.append("    （6）软件适配。手机配置、性能或软件系统与所提供的交易系统不相匹配，无法进行交易；\n");
        text.append("    （7）操作风险。投资者不具备一定的网上委托、手机操作经验，可能因操作不当造成委托失败或委托失误；\n");
        text.append("    （8）不可抗力风险。其他非我司原因造成不能正常发送或接收通讯网络数据，导致交易或查询失败；\n");
        text.append("    （9）政策变化。由于相关政策变化，手机交易规则、手机软件发生变化导致的风险。\n");
        text.append("    （10）身份仿冒。期货商或投资者的身份可能会被仿冒导致交易风险。\n");
        text.append("    （11）期货监管机关认定的其它风险。\n");
        text.append("  请您认真阅读以上风险揭示书，学会自我保护，希望您：\n");
        text.append("    （1）及时检查账户交易情况和资金股份变动情况，发现问题及时与我司联系妥善处理；\n");
        text.append("    （2）掌握适当的手机操作经验和手机安全防范知识，如交易登录时不使用记住账号功能、不随意借与他人使用等等，一旦发现手机使用异常或话费异常，尽快联系手机供应商或移动运营商进行检查；\n");
        text.append("    （3）您所使用的手机炒股软件必须是从指定网址下载；\n");
        text.append("    如果您申请或已申请使用我司提供手机期货交易系统，我们将认为您已经完全了解并承受手机期货交易的风险，并能够承担由此带来的损失。期货手机交易过程中，因系统运行、升级、改造、维护等原因，导致不能正常使用，请及时转换使用电话委托、网上委托等其他委托方式。如遇到任何问题和疑问，请致我司客服热线垂询。\n");

        return text.toString();
    }

    public static String getOrderPromptText() {
        // The trailing newline of the first part and the leading newline of the second leave one
        // blank line between the question and the warning.
        StringBuffer sb = new StringBuffer();
        sb.append("　　如果“下单提示”关闭，下单时委托将直接发出，不再需要确认。是否关闭？\n");
        sb.append("\n警告：此操作后果由您本人承担。");
        return sb.toString();
    }

    public static String getUpgradeText() {
        StringBuffer sb = new StringBuffer();
        // The tab characters indent the second line of the greeting.
        sb.append("尊敬的客户：\n\t\t您的行情服务器还未升级。\n");
        sb.append("“主力行情”、“子板块选择”、“消息中心”、“预警”、“F10”、“K线120分钟线、240分钟线、多分钟线、多日线”等功能暂时无法使用！");
        return sb.toString();
    }

    /**
     * On the first call the instance is built with the constructor defaults; every later call
     * returns that same object.
     */
    public static TradeSettings getInstance() {
        if (instance == null) {
            instance = new TradeSettings();
        }
        return instance;
    }

    /**
     * Records the Context statically, then creates the AppSettings client only when none exists. A
     * repeated call keeps the first client while appContext moves to the newer Context.
     */
    public final void initialize(Context context) {
        appContext = context;
        if (this.socketClient == null) {
            this.socketClient = new AppSettings(appContext);
        }
    }

    public final int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public final String getLoginName() {
        return this.loginName;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final String getServerAddress() {
        return this.serverAddress;
    }

    public final String getServerName() {
        return this.serverName;
    }

    public final void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public final void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * The setters for arrays store the reference as given, so later changes the caller makes to
     * the array are visible through the matching getter.
     */
    public final void setColumnKeys(String[] columnKeys) {
        this.columnKeys = columnKeys;
    }

    public final void setColumnTitles(String[] columnTitles) {
        this.columnTitles = columnTitles;
    }

    public final void setRowKeys(String[] rowKeys) {
        this.rowKeys = rowKeys;
    }

    public final void setRowTitles(String[] rowTitles) {
        this.rowTitles = rowTitles;
    }
    
    public final String[] getColumnKeys() {
        return this.columnKeys;
    }

    public final String[] getColumnTitles() {
        return this.columnTitles;
    }
    
    public final String[] getRowTitles() {
        return rowTitles;
    }
    
    public final String[] getRowKeys() {
        return rowKeys;
    }
    
    /**
     * Stores the list reference itself, with no copy, so changes made through either reference are
     * shared.
     */
    public final void setRecordList(ArrayList recordList) {
        this.recordList = recordList;
    }

    public final ArrayList getRecordList() {
        return this.recordList;
    }
    
    public final int getPageSize() {
        return this.pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    public final AppSettings getSocketClient() {
        return this.socketClient;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final void setPort(String port) {
        this.port = port;
    }

    /**
     * Converts the number to its decimal text; for example, 8500 is stored as "8500", so getPort
     * always returns a String.
     */
    public final void setPort(int port) {
        this.port = String.valueOf(port);
    }

    /**
     * The push hosts have setters but no getters in this class.
     */
    public final void setPushHost(String pushHost) {
        this.pushHost = pushHost;
    }

    public final void setPushBackupHost(String pushBackupHost) {
        this.pushBackupHost = pushBackupHost;
    }

    public final void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public final void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public final void setCacheKeys(String[] cacheKeys) {
        this.cacheKeys = cacheKeys;
    }

    public final void setCacheValues(String[] cacheValues) {
        this.cacheValues = cacheValues;
    }

    public final void setCacheTimes(String[] cacheTimes) {
        this.cacheTimes = cacheTimes;
    }

    /**
     * The brackets after the parameter list are legal Java and give the same String[] return type
     * as placing them after String.
     */
    public final String getCacheKeys()[] {
        return this.cacheKeys;
    }
    
    public final String getCacheValues()[] {
        return this.cacheValues;
    }
    
    public final String getCacheTimes()[] {
        return this.cacheTimes;
    }
    
    /**
     * Returns null until setHost runs, because the constructor sets it to null.
     */
    public final String getHost() {
        return this.host;
    }

    /**
     * Returns "8005" unless setPort has been called.
     */
    public final String getPort() {
        return this.port;
    }
}
