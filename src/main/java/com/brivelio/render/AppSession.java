package com.brivelio.render;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.crypto.ArrayUtil;
import app.crypto.PacketCrypto;
import app.log.Logger2;
import app.market.MarketManager;
import app.market.SelectionCache;
import app.market.TempMarketCache;
import app.net.codec.auth.parser.Session;
import app.trade.protocol.ResponseHandler;
import app.trade.protocol.TradeGateway;

import com.brilaria.session.QuoteData;
import com.brivelio.render.data.ClientInfo;
import com.brivelio.render.data.ServerItemClick;
import com.brivelio.render.data.TrendReadyListener;
import com.brivelio.render.data.WarningRequest;
import com.brivelio.render.level.QuoteLevel;
import com.connection.Packet;
import com.connection.SendResult;
import com.lorsaren.AbstractActivity;
import com.lorsaren.support.ActivityProxy;
import com.quarinex.core.model.QuoteResponse;
import com.quarinex.data.ChartState;
import com.quarinex.data.DataCache;
import com.quarinex.data.Commodity;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;
import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.LoginQHAsk;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.NewTrendPush;
import com.quarinex.data.PageHeader;
import com.quarinex.data.PriceAlertRequest;
import com.quarinex.data.QuoteDelta;
import com.quarinex.data.QuoteRecordA;
import com.quarinex.data.RequestMarketInfo;
import com.quarinex.data.ServerEntry;
import com.quarinex.data.TrendRequest;
import com.trading.TradeServerInfo;
import com.trading.TradeSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

/**
 * The quote session: owns the quote connection (QuoteSession), routes each reply to the handler of
 * the page being shown (pageType, high byte) and builds the quote requests.
 * Page codes: 0x7000 watchlist, 0x7100 info, 0x7200 options, 0x8400 trend, 0x8800 market list,
 * 0x8900 K-line, 0x8F00 ticks.
 */
public final class AppSession implements ResponseHandler {
    /** Trade-side options of the session. */
    public static final class Config {
        /** the order's price or quantity is kept as the next default (TradeManager) */
        public boolean syncLastPrice;
    }

    public static final Config config = new Config();
    public static AppSession instance;

    public Context context;
    public AbstractActivity activity;
    /** quote connection */
    public QuoteSession connection;
    public final QuoteList quoteList;
    public final QuoteDataTaxis quoteTaxis;
    public final TrendManager stockData;
    public final TrendManager dataSource;
    public final KlineDataManager klineData;
    public final TradeDetailHandler tradeDetail;
    public final TradeDetailHandler tickList;
    public final QuoteRequester requester;
    public final SelectionCache selfManager = SelectionCache.getInstance();
    public final QuoteState quoteState = new QuoteState();
    public ResponseHandler responseHandler;
    private TradeGateway gateway;
    private TrendReadyListener trendReadyListener;

    public String loginName = "";
    public String password = "";
    public String userName = "";
    public String sessionCode = "";
    public String loginMode = "0";
    public QuoteLevel[] quoteLevels;
    /** the menu markets of the auth reply */
    public QuoteResponse.Market[] markets;
    /** trading-time sets of the markets, from the quote login reply */
    private MarketInfo[] marketInfos = new MarketInfo[0];
    public FuturesQuote[] quotes = new FuturesQuote[0];
    public Commodity currentList;
    public FuturesQuote currentCommodity;
    public ChartState chartState = new ChartState();

    public int pageType;
    public int state;
    public int currentPage;
    public int pendingType;
    public int requestType;
    public int klineType;
    public int trendData;
    public int statusFlags;
    public int tickCount;
    public int countdown;
    private int sequence;
    private int period;
    private int cycle;
    public boolean autoRefresh = true;
    public boolean skipReload;
    public boolean refreshEnabled = true;
    public boolean offlineMode;
    public boolean holdDataNames;
    private boolean loggedIn;
    private boolean enabled = true;
    private boolean selfChanged;
    private boolean needsRefresh;
    private boolean refreshPending;
    private boolean requestsStopped;

    public TradeServerInfo tradeServer;
    public TradeServerInfo[] tradeServers;
    public String[] tradeServerUrls;
    public List sessionServers = new ArrayList();
    public List<TradeServerInfo> serverInfos = new ArrayList<TradeServerInfo>();
    public String[] holdingStockCodes;
    public String[][] unfiredWarnings;
    public String[][] historyWarnings;
    public final ArrayList warningItems = new ArrayList();

    private Timer timer;

    private AppSession() {
        this.quoteList = new QuoteList(this);
        this.quoteTaxis = new QuoteDataTaxis(this);
        this.stockData = new TrendManager(this);
        this.dataSource = this.stockData;
        this.klineData = new KlineDataManager(this);
        this.tradeDetail = new TradeDetailHandler(this);
        this.tickList = this.tradeDetail;
        this.requester = new QuoteRequester(this);
        this.connection = new QuoteSession(this);
    }

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public final void init(Context context) {
        this.context = context;
    }

    public final void init() {
        this.pendingType = 0;
        this.requestsStopped = false;
    }

    public static boolean isLoggedIn() {
        return instance != null && instance.loggedIn;
    }

    // ---- connection -------------------------------------------------------------------------

    /**
     * Takes the quote servers that the auth gateway ranked and starts the quote connection with
     * the quote login packet.
     */
    public final void detachGateway(TradeGateway gateway) {
        this.gateway = gateway;
        Session session = gateway.getSession();
        if (session != null) {
            this.markets = session.getData().markets;
        }
        ServerEntry[] servers = gateway.getContracts();
        if (servers == null || servers.length == 0) {
            return;
        }
        this.connection.startWithServers(servers, buildLoginPacket());
    }

    /** Keeps the auth session key for the quote login. */
    public final void attachSession(String key) {
        this.sessionCode = key == null ? "" : key;
    }

    private LoginQHAsk buildLoginPacket() {
        LoginQHAsk ask = new LoginQHAsk();
        Session session = this.gateway == null ? null : this.gateway.getSession();
        if (session != null && session.getKey() != null) {
            this.sessionCode = session.getKey();
        }
        copyText(this.loginName, ask.body.name);
        copyText(this.sessionCode, ask.body.key);
        ClientInfo.clientId = ask.body.userId;
        ask.body.markets = new short[0];
        ask.header.head.type = 50;
        ask.header.dataLength = 15 + ask.body.getPriority();
        ask.header.orgLength = ask.header.dataLength;
        return ask;
    }

    private static void copyText(String text, byte[] target) {
        byte[] bytes = ArrayUtil.encode(text == null ? "" : text);
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length));
    }

    public final int nextSequence() {
        return ++this.sequence;
    }

    public final int getSessionId() {
        return this.sequence;
    }

    /** Sends a request over the quote connection. */
    public final boolean send(Packet packet) {
        if (packet == null || this.connection == null || !this.connection.isConnected()) {
            return false;
        }
        return this.connection.send(packet) == SendResult.SEND_OK;
    }

    public final boolean sendRequest(TrendRequest request) {
        this.pendingType = 152;
        return send(request);
    }

    public final boolean hasNoConnection() {
        return this.connection == null || this.connection.isIdle();
    }

    public final void startQuotes() {
        if (this.connection != null && !this.connection.isConnected() && this.gateway != null) {
            this.connection.startWithServers(this.gateway.getContracts(), buildLoginPacket());
        }
    }

    public final void clearQuotes() {
        this.quotes = new FuturesQuote[0];
        this.selfManager.clearAll();
        TempMarketCache.getInstance().clearCache();
    }

    /** Ends the quote session: timers, connection and login state. */
    public final void shutdown() {
        stopTimer();
        if (this.connection != null) {
            this.connection.cancelTimer();
            this.connection.stop();
        }
        this.loggedIn = false;
    }

    public final void close() {
        shutdown();
        instance = null;
    }

    public final void clearSession() {
        this.tradeServer = null;
        this.tradeServerUrls = null;
        this.holdingStockCodes = null;
    }

    public final void resetSession() {
        this.currentCommodity = null;
        this.holdDataNames = false;
    }

    public final void refreshSession() {
        if (this.currentCommodity != null) {
            subscribe(this.currentCommodity.getDetail().commodity);
        }
    }

    private void startTimer() {
        stopTimer();
        this.timer = new Timer();
        this.timer.schedule(new MaintenanceTask(this), 10000L, 10000L);
        this.timer.schedule(new PollTask(this), 3000L, 3000L);
    }

    private void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    // ---- ResponseHandler ----------------------------------------------------------------------

    /** The connection is up (first connect or reconnect): log in to the quote server. */
    @Override
    public final boolean isActive() {
        if (this.connection == null || !this.connection.isConnected()) {
            return false;
        }
        if (this.connection.callback != null) {
            send(this.connection.callback);
        }
        return true;
    }

    @Override
    public final void flush() {
        this.loggedIn = false;
        stopTimer();
    }

    @Override
    public final void release() {
        if (this.connection != null) {
            this.connection.closeWorker();
        }
    }

    /** Decodes one quote reply and hands it to the handler of its type and of the shown page. */
    @Override
    public final boolean onMessage(byte[] content, JQuoteClientHead head) {
        if ((head.flag & 0xF0) > 0) {
            content = PacketCrypto.decompress(content);
        }
        byte[] data = (head.flag & 0x0F) > 0 ? PacketCrypto.decrypt(content, head.orgLength - 15) : content;
        int type = head.head.type;
        this.tickCount++;
        switch (type) {
            case 50:
                return onLogin(stream(data), head);
            case 300:
                return onError(stream(data), head);
            case 1001:
            case 1002:
                return this.requester.handleResponse(stream(data), head);
            case 152:
                return this.stockData.processQuoteData2(stream(data), head);
            case 150:
            case 156:
                return this.klineData.onPushData(stream(data), head);
            case 151:
            case 251:
                return this.tradeDetail.readResponse(stream(data), head);
            case 60:
            case 61:
                return this.quoteList.readPacket(stream(data), head);
            case 153:
            case 250:
                return dispatchQuotes(data, head, type);
            default:
                return this.quoteTaxis.dispatchResponse(stream(data), head);
        }
    }

    private static DataInputStream stream(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    private boolean dispatchQuotes(byte[] data, JQuoteClientHead head, int type) {
        int page = this.pageType & 0xFF00;
        if (page == 0x8400) {
            this.stockData.processQuoteData2(stream(data), head);
        } else if (page == 0x8900) {
            this.klineData.onPushData(stream(data), head);
        } else if (page == 0x8F00) {
            this.tradeDetail.readResponse(stream(data), head);
        } else if (page == 0x7200) {
            this.quoteList.readPacket(stream(data), head);
        }
        if (type == 250 || page == 0x7000 || page == 0x8800) {
            this.quoteTaxis.dispatchResponse(stream(data), head);
        }
        if (type == 153) {
            this.quotes = readQuotes(stream(data), head);
        }
        return true;
    }

    /** The quote login reply: the trading-time set of each market, until the body ends. */
    private boolean onLogin(DataInputStream in, JQuoteClientHead head) {
        ArrayList list = new ArrayList();
        try {
            while (in.available() > 0) {
                MarketInfo info = new MarketInfo();
                info.read(in);
                list.add(info);
            }
        } catch (IOException e) {
            Logger2.errorLogger.error2("quote login reply: " + e);
        }
        if (this.loggedIn && list.size() == 1) {
            // a reloadMarket answer: one market's set
            DataCache.getInstance().update((MarketInfo) list.get(0));
            return true;
        }
        this.marketInfos = (MarketInfo[]) list.toArray(new MarketInfo[list.size()]);
        DataCache.getInstance().setEntries(this.marketInfos);
        this.loggedIn = true;
        this.connection.markNotFirstLogin();
        if (this.context != null) {
            MarketManager.loadItems(this.context, this);
            MarketManager.updateQuickMarkets(this.context);
        }
        startTimer();
        ActivityProxy.showMessageId(905);
        return true;
    }

    private boolean onError(DataInputStream in, JQuoteClientHead head) {
        ServerItemClick error = new ServerItemClick();
        error.read(in);
        dispatch(ArrayUtil.toName(error.msgBytes), 87);
        return true;
    }

    private static FuturesQuote[] readQuotes(DataInputStream in, JQuoteClientHead head) {
        Vector records = parseRecordAs(head, in, null);
        FuturesQuote[] result = new FuturesQuote[records.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new FuturesQuote();
            result[i].copyFromRecordA((QuoteRecordA) records.elementAt(i));
        }
        return result;
    }

    // ---- reply parsers ------------------------------------------------------------------------

    /** Old-format pushes: QuoteDelta records up to the end of the body. */
    public static List parseQuoteDeltas(JQuoteClientHead head, DataInputStream in) {
        ArrayList list = new ArrayList();
        int rest = head.orgLength - 15;
        try {
            while (rest > 0) {
                QuoteDelta delta = new QuoteDelta();
                delta.read(in);
                list.add(delta);
                rest -= delta.length;
            }
        } catch (IOException e) {
            Logger2.errorLogger.error2("push read: " + e);
        }
        return list;
    }

    /** New-format pushes: NewTrendPush records up to the end of the body. */
    public static Vector parseNewTrendPushes(JQuoteClientHead head, DataInputStream in) {
        Vector list = new Vector();
        int rest = head.orgLength - 15;
        try {
            while (rest > 0) {
                NewTrendPush push = new NewTrendPush();
                push.read(in);
                list.addElement(push);
                rest -= push.length;
            }
        } catch (IOException e) {
            Logger2.errorLogger.error2("push read: " + e);
        }
        return list;
    }

    /** A page header and then QuoteRecordA records up to the end of the body. */
    public static Vector parseRecordAs(JQuoteClientHead head, DataInputStream in, FuturesQuote template) {
        Vector list = new Vector();
        PageHeader page = new PageHeader();
        page.read(in);
        int rest = head.orgLength - 15 - page.getHeaderSize();
        Instrument[] instruments = new Instrument[1];
        instruments[0] = new Instrument();
        if (template != null && template.getDetail() != null) {
            instruments[0].copyFrom(template.getDetail());
        }
        while (rest > 0) {
            QuoteRecordA record = new QuoteRecordA();
            record.read(in, page.count, instruments);
            if (record.header.length <= 0) {
                break;
            }
            list.addElement(record);
            rest -= record.header.length;
        }
        return list;
    }

    // ---- requests -----------------------------------------------------------------------------

    /** A request body being written. */
    private static final class Body {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(this.bytes);

        BodyPacket packet(int type, int requestId) {
            BodyPacket packet = new BodyPacket(type, requestId);
            packet.body = this.bytes.toByteArray();
            return packet;
        }
    }

    private boolean sendCommodities(int type, int requestId, Commodity[] commodities, int kind) {
        if (commodities == null) {
            return false;
        }
        Body request = new Body();
        try {
            request.out.writeShort(kind);
            request.out.writeShort(commodities.length);
            for (Commodity commodity : commodities) {
                commodity.writeTo(request.out);
            }
        } catch (IOException e) {
            return false;
        }
        this.pendingType = type;
        return send(request.packet(type, requestId));
    }

    /** Snapshot of the given symbols (type 153), answered under the request id. */
    public final boolean requestQuotes(Commodity[] commodities, int kind, int requestId) {
        return sendCommodities(153, requestId, commodities, kind);
    }

    public final boolean requestSnapshot(Commodity[] commodities, int kind, int requestId) {
        return requestQuotes(commodities, kind, requestId);
    }

    /** Push subscription (type 250) of the given symbols. */
    public final boolean subscribeQuotes(Commodity[] commodities, int kind) {
        return sendCommodities(250, 0, commodities, kind);
    }

    public final boolean subscribe(Commodity[] commodities, int kind) {
        return subscribeQuotes(commodities, kind);
    }

    public final boolean subscribe(Commodity commodity) {
        if (commodity == null) {
            return subscribeQuotes(new Commodity[0], 1);
        }
        return subscribeQuotes(new Commodity[] { commodity }, 1);
    }

    /** Market page (type 52): market, sort column and order. */
    public final boolean requestSorted(byte block, short market, byte sortCode, byte sortOrder) {
        Body request = new Body();
        try {
            request.out.writeShort(market);
            request.out.writeByte(block);
            request.out.writeByte(sortCode);
            request.out.writeByte(sortOrder);
            request.out.writeShort(0);
            request.out.writeShort(TradeSettings.getInstance().getPageSize() <= 0 ? 20 : 50);
        } catch (IOException e) {
            return false;
        }
        this.pendingType = 52;
        return send(request.packet(52, 1007));
    }

    public final boolean requestSnapshot(int market, int block, int requestId) {
        return requestSorted((byte) block, (short) market, (byte) 0, (byte) 0);
    }

    public final boolean requestMarketList(int market, int block, int requestId) {
        return requestSnapshot(market, block, requestId);
    }

    public final boolean requestMarket(short priority, short level, int requestId) {
        Body request = new Body();
        try {
            request.out.writeShort(priority);
            request.out.writeShort(level);
        } catch (IOException e) {
            return false;
        }
        this.pendingType = 53;
        return send(request.packet(53, requestId));
    }

    /** Option page: the sub-market of the market, sorted by the field in the order. */
    public final boolean requestQuote(int market, int sortField, byte order) {
        return requestSorted((byte) 0, (short) market, (byte) sortField, order);
    }

    /** K-line of the current symbol: history (150) or minute cycle (156). */
    public final boolean requestKline(int kind, int minutes, int count, int time, int precision, int fetchMode) {
        FuturesQuote symbol = this.klineData.getSymbolRequest();
        if (symbol == null || symbol.getDetail() == null) {
            return false;
        }
        Body request = new Body();
        try {
            symbol.getDetail().commodity.writeTo(request.out);
            request.out.writeShort(kind);
            request.out.writeShort(minutes);
            request.out.writeInt(count);
            request.out.writeInt(time);
            request.out.writeShort(precision);
        } catch (IOException e) {
            return false;
        }
        this.klineType = 0x8900 | (kind & 0xFF);
        return send(request.packet(minutes > 0 ? 156 : 150, fetchMode));
    }

    public final boolean requestKline(int kind, int count, int time, int precision, int fetchMode) {
        return requestKline(kind, 0, count, time, precision, fetchMode);
    }

    public final boolean requestNews(int index, int begin, int count, int command) {
        return this.requester.requestInfoIndex(index, begin, count, command);
    }

    public final boolean requestNewsList(int index, int begin, int count, int command) {
        return requestNews(index, begin, count, command);
    }

    public final boolean loadInfoDetail(int infoIndex, int command) {
        return this.requester.requestInfoIndex(infoIndex, 0, 1, command);
    }

    public final boolean sendRequest(String kind, String market, String symbol) {
        return this.requester.requestTradeCode(market, symbol, "", kind);
    }

    /** Re-sends the request of a page (its pageType code). */
    public final boolean sendRequest(int page) {
        setPageType(page);
        switch (page & 0xFF00) {
            case 0x7000:
                return requestSelfList();
            case 0x8800:
                return this.quoteTaxis.requestMarketRefresh();
            case 0x8400:
                requestTrendData();
                return true;
            case 0x8900:
                this.klineData.moveToLatest();
                return true;
            default:
                return requestNews(0, 0, 20, page);
        }
    }

    public final boolean requestSelfList() {
        Commodity[] commodities = this.selfManager.toStockArray();
        setPageType(0x7000);
        return requestQuotes(commodities, 0, 1002);
    }

    public final void requestTrendData() {
        FuturesQuote quote = getCurrentQuote();
        if (quote != null) {
            this.stockData.requestTrend(quote);
        }
    }

    public final void requestOpenTrend() {
        this.stockData.requestTrendHistory();
    }

    public final boolean requestTicks() {
        return this.tradeDetail.requestTradeDetail(getCurrentQuote(), 0);
    }

    public final void reloadTicks() {
        setPageType(0x8F00);
        requestTicks();
    }

    public final boolean sendPriceAlert(PriceAlertRequest alert) {
        Body request = new Body();
        try {
            alert.writeTo(request.out);
        } catch (IOException e) {
            return false;
        }
        return send(request.packet(5500, 0));
    }

    public final void sendHeartbeat() {
        send(new BodyPacket(1, 0));
    }

    public final void sendQuoteRequest() {
        sendRequest(this.pageType);
    }

    public final void pollQuotes() {
        this.tickCount++;
        if (!this.requestsStopped && this.autoRefresh && this.needsRefresh) {
            this.needsRefresh = false;
            sendQuoteRequest();
        }
    }

    // ---- page state ---------------------------------------------------------------------------

    public final void setPageType(int pageType) {
        this.pageType = pageType;
        this.state = pageType;
    }

    public final int getPageType() {
        return this.pageType;
    }

    public final void setCurrentPage(int page) {
        this.currentPage = page;
        setPageType(page);
    }

    public final void setActivePage(int page) {
        setCurrentPage(page);
    }

    public final void activatePage(int page) {
        setCurrentPage(page);
        this.requestsStopped = false;
    }

    public final void markShown(int page) {
        this.trendData = page;
        setPageType(page);
    }

    public final boolean needsReset() {
        return (this.pageType & 0xFF00) != 0x8400 || this.trendData != 0x8400;
    }

    public final void stopRequests() {
        this.requestsStopped = true;
    }

    public final void resumeRequests() {
        this.requestsStopped = false;
    }

    public final void clearPending() {
        this.pendingType = 0;
    }

    public final void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public final void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    public final void setSelfChanged(boolean changed) {
        this.selfChanged = changed;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.selfManager.setEnabled(enabled);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void refresh(boolean force) {
        if (force || this.autoRefresh) {
            this.needsRefresh = false;
            sendQuoteRequest();
        }
    }

    public final void refresh() {
        refresh(true);
    }

    public final void refreshView() {
        if (this.trendReadyListener != null) {
            Message message = Message.obtain();
            message.arg1 = 0x8400;
            ActivityProxy.sendMessage(message);
        }
        ActivityProxy.showMessageId(1280);
    }

    public final void setTrendReadyListener(TrendReadyListener listener) {
        this.trendReadyListener = listener;
    }

    public final void resetPosition() {
        this.quoteTaxis.setRefreshIndex(0);
    }

    public final void invalidate() {
        this.needsRefresh = true;
    }

    public final void updateIndex(int index) {
        this.quoteTaxis.setRefreshIndex(index);
        this.quoteTaxis.notifyCurrentWindow();
    }

    public final void applyValues(int start, int end, int[] indexes) {
        this.quoteTaxis.fetchCacheItems(start, end);
    }

    public final void onInitDone() {
        sendQuoteRequest();
    }

    public final void onTimeout() {
        if (this.connection != null && !this.connection.isConnected()) {
            this.connection.reconnect();
        }
    }

    public final void onCountdownExpired() {
        stopTimer();
        ActivityProxy.showMessageId(87);
    }

    public final int getCountdown() {
        return this.countdown;
    }

    public final void dispatch(String text, int code) {
        Message message = Message.obtain();
        message.arg1 = code;
        message.obj = text;
        ActivityProxy.sendMessage(message);
        ActivityProxy.showToast(text);
    }

    public final void scheduleRequest(Handler handler, int what, int delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    // ---- symbols ------------------------------------------------------------------------------

    public final void setCommodity(FuturesQuote quote) {
        this.currentCommodity = quote;
        if (quote != null) {
            TempMarketCache.getInstance().fillFromExternal(quote, "session");
        }
    }

    public static FuturesQuote getCurrentQuote() {
        return TempMarketCache.getInstance().getCurrent();
    }

    public final QuoteLevel getQuoteLevel(int code) {
        if (this.quoteLevels == null) {
            return null;
        }
        for (QuoteLevel level : this.quoteLevels) {
            if (level != null && level.code == code) {
                return level;
            }
        }
        return null;
    }

    public final MarketInfo getMarketInfo(String code) {
        if (code == null) {
            return null;
        }
        for (MarketInfo info : this.marketInfos) {
            if (code.equals(String.valueOf(info.marketId))) {
                return info;
            }
        }
        return null;
    }

    /** Asks the trading-time set of one market again (answered as type 50). */
    public final boolean reloadMarket(int marketId) {
        RequestMarketInfo request = new RequestMarketInfo();
        request.market = (short) marketId;
        request.header.dataLength = 17;
        request.header.head.type = 50;
        return send(request);
    }

    /** The quote of a contract code among the quotes the session knows, or null. */
    private FuturesQuote findQuote(String code) {
        if (code == null) {
            return null;
        }
        ArrayList all = new ArrayList();
        for (FuturesQuote quote : this.quotes) {
            all.add(quote);
        }
        for (FuturesQuote quote : this.selfManager.toArray2()) {
            all.add(quote);
        }
        all.add(getCurrentQuote());
        for (Object item : all) {
            FuturesQuote quote = (FuturesQuote) item;
            if (quote != null && quote.getDetail() != null
                    && code.equalsIgnoreCase(ArrayUtil.toCode(quote.getDetail().commodity.code).trim())) {
                return quote;
            }
        }
        return null;
    }

    /** The price step of a contract: one unit of its market's last digit, 1 when unknown. */
    public final float getAdjustPrice(String contractCode) {
        FuturesQuote quote = findQuote(contractCode);
        MarketInfo info = quote == null ? null : DataCache.getInstance().getEntry(quote.getDetail().commodity.market);
        return info == null ? 1f : 1f / digitsToScale(info.precision);
    }

    /** The contract multiplier (its market's volume unit), 0 when unknown. */
    public final int getMultiplier(String contractCode, short dealerFlag) {
        FuturesQuote quote = findQuote(contractCode);
        MarketInfo info = quote == null ? null : DataCache.getInstance().getEntry(quote.getDetail().commodity.market);
        return info == null ? 0 : info.volumeUnit;
    }

    /** Subscribes pushes for the holdings rows first..end-1 (holdingStockCodes). */
    public final void subscribeRange(int first, int end) {
        if (this.holdingStockCodes == null) {
            return;
        }
        ArrayList list = new ArrayList();
        for (int i = Math.max(first, 0); i < end && i < this.holdingStockCodes.length; i++) {
            FuturesQuote quote = findQuote(this.holdingStockCodes[i]);
            if (quote != null) {
                list.add(quote.getDetail().commodity);
            }
        }
        subscribeQuotes((Commodity[]) list.toArray(new Commodity[list.size()]), 1);
    }

    public final boolean isSelfMode() {
        return (this.pageType & 0xFF00) == 0x7000;
    }

    public final boolean isInSelfList() {
        FuturesQuote quote = getCurrentQuote();
        return quote != null && this.selfManager.containsSelection(quote.getDetail());
    }

    public final List getSelfRows() {
        return this.quoteTaxis.queryAllEncoded();
    }

    public final List getSelfRowCells(int first, int last) {
        return this.quoteTaxis.queryRange(first, last);
    }

    /** The edited watchlist (in SelectionCache) becomes the one shown: its quotes are asked again. */
    public final void save() {
        this.selfChanged = false;
        requestSelfList();
    }

    public final QuoteData getSelectedQuote() {
        FuturesQuote quote = getCurrentQuote();
        return quote == null ? null : toQuoteData(quote);
    }

    /** The trade-side text snapshot of a quote. */
    public final QuoteData toQuoteData(FuturesQuote quote) {
        QuoteData data = new QuoteData();
        Instrument detail = quote.getDetail();
        data.code = ArrayUtil.toCode(detail.commodity.code);
        data.commodityCode = data.code;
        data.name = ArrayUtil.toName(detail.name);
        data.exchange = String.valueOf(detail.commodity.market);
        data.exchangeCode = data.exchange;
        data.lastClose = String.valueOf(quote.getPrevClose());
        data.newPrice = String.valueOf(quote.getLastPrice());
        return data;
    }

    public final void prepareTrade() {
        if (this.tradeServerUrls != null && this.tradeServerUrls.length > 0) {
            this.sessionCode = this.tradeServerUrls[0];
        }
    }

    public final boolean canTrade(Context context) {
        return this.tradeServer != null && TradeSettings.enabled;
    }

    public final void setAccountInfo(String name, String account, String token) {
        this.userName = name;
    }

    public final Session getTradeData() {
        return this.gateway == null ? null : this.gateway.getSession();
    }

    public static WarningRequest createWarningRequest(String id, byte[] code, String upper, String lower,
            String changeUpper, String volumeUpper, String holdUpper, String amountUpper, String clientId,
            String time, int flags) {
        return new WarningRequest(id, code, upper, lower, changeUpper, volumeUpper, holdUpper, amountUpper,
                clientId, time, flags);
    }

    public final List getWarnings() {
        return this.warningItems;
    }

    public final void clearWarnings() {
        this.warningItems.clear();
    }

    /** 10 to the power of the price digits: 2 digits give 100. */
    public static int digitsToScale(int priceDigits) {
        int scale = 1;
        for (int i = 0; i < priceDigits; i++) {
            scale *= 10;
        }
        return scale;
    }

    /**
     * How quotes of a market type are shown: 1 (futures) refers to the previous settlement first
     * and counts volume in lots; 0 (spot, type 0) refers to the previous close and counts volume
     * in units of the market's volume unit.
     */
    public static int getDisplayMode(int marketType) {
        return marketType == 0 ? 0 : 1;
    }

    public static String getSymbolName() {
        FuturesQuote quote = getCurrentQuote();
        return quote == null ? "" : ArrayUtil.toName(quote.getDetail().name);
    }
}
