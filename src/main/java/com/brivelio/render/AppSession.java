package com.brivelio.render;

import android.content.Context;
import android.content.Intent;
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

import com.brilaria.order.TextParser;
import com.brilaria.session.QuoteData;
import com.brilaria.session.TradeManager;
import com.brivelio.render.data.ClientInfo;
import com.brivelio.render.data.QuoteRequestPacket;
import com.brivelio.render.data.RefreshRequestPacket;
import com.brivelio.render.data.ServerItemClick;
import com.brivelio.render.data.TrendReadyListener;
import com.brivelio.render.data.WarningRequest;
import com.brivelio.render.level.QuoteLevel;
import com.connection.Packet;
import com.connection.SendResult;
import com.lorsaren.market.PushedMessageStore;
import com.lorsaren.support.ActivityProxy;
import com.quarinex.core.data.SearchItemClick;
import com.quarinex.core.model.QuoteResponse;
import com.quarinex.data.DataCache;
import com.quarinex.data.DebugConfig;
import com.quarinex.data.Commodity;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;
import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.LoginQHAsk;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.MessageItem;
import com.quarinex.data.MessageList;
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
        /** the order's quantity is kept as the next default (TradeManager): a close comes with the held quantity */
        public boolean syncLastQuantity = true;
    }

    public static final Config config = new Config();
    public static AppSession instance;

    public Context context;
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
    /** the title of the message type being shown (message centre) */
    public String pendingTitle = "";
    /** the request ids of the message pages that are appended (a page after the first) */
    private final Vector messagesAppend = new Vector();
    public QuoteLevel[] quoteLevels;
    /** the quote connection's own markets, after the auth reply's (MarketDataLoader); none here */
    public QuoteResponse.Market[] markets;
    /** trading-time sets of the markets, from the quote login reply */
    private MarketInfo[] marketInfos = new MarketInfo[0];
    public FuturesQuote[] quotes = new FuturesQuote[0];
    public Commodity currentList;
    public FuturesQuote currentCommodity;

    public int pageType;
    public int state;
    public int currentPage;
    public int pendingType;
    public int requestType;
    public int klineType;
    public int trendData;
    public int tickCount;
    public int countdown;
    private int sequence;
    public boolean autoRefresh = true;
    public boolean skipReload;
    public boolean refreshEnabled = true;
    public boolean offlineMode;
    public boolean holdDataNames;
    /** the contract (and its trade request code) whose quote a trade screen waits for */
    private String askedCode;
    private int askedType;
    private boolean loggedIn;
    private boolean enabled = true;
    private boolean selfChanged;
    private boolean needsRefresh;
    private boolean requestsStopped;

    public TradeServerInfo tradeServer;
    public TradeServerInfo[] tradeServers;
    public String[] tradeServerUrls;
    public List sessionServers = new ArrayList();
    public List<TradeServerInfo> serverInfos = new ArrayList<TradeServerInfo>();
    public String[] holdingStockCodes;
    /** quotes of held contracts that no cache holds, asked once each (subscribeRange), and the rows shown */
    private FuturesQuote[] heldQuotes = new FuturesQuote[0];
    private final ArrayList heldAsked = new ArrayList();
    private int heldFirst;
    private int heldEnd;
    public String[][] unfiredWarnings;
    public String[][] historyWarnings;
    public final ArrayList warningItems = new ArrayList();
    /** the warning list kind shown when none is asked (WarningTriggerPanel) */
    public int defaultMode;

    private Timer timer;
    private Timer countdownTimer;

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
        this.responseHandler = QuoteManager.getInstance(context);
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
            this.userName = session.getUser().name;
            takeTradeServers(session.getServers());
        }
        ServerEntry[] servers = gateway.getContracts();
        if (servers == null || servers.length == 0) {
            return;
        }
        this.connection.startWithServers(servers, buildLoginPacket());
    }

    /** The auth reply's trade servers ("TD" entries); the first is the default one. */
    private void takeTradeServers(ServerEntry[] servers) {
        ArrayList<TradeServerInfo> list = new ArrayList<TradeServerInfo>();
        for (ServerEntry entry : servers) {
            if ("TD".equals(entry.type)) {
                list.add(new TradeServerInfo(entry.name, entry.ip, entry.port, "", "", new char[0][]));
            }
        }
        this.serverInfos = list;
        this.sessionServers = list;
        this.tradeServers = list.toArray(new TradeServerInfo[list.size()]);
        this.tradeServer = list.isEmpty() ? null : list.get(0);
    }

    /** Keeps the auth session key; the shown page is asked for once the screen is up. */
    public final void attachSession(String key) {
        this.sessionCode = key == null ? "" : key;
        // the first page's requests go out a second later
        new InitTask(this, (byte) 0).execute();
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
        ask.header.flag = 0;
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
        this.timer.schedule(new TimeoutTask(this, (byte) 0), 30000L, 30000L);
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
        if (type == 250 && TradeSettings.offlineMode && DebugConfig.version > 2) {
            // a trade screen is shown: the holdings (floating profit) and the order page (its quote) follow the pushes
            Vector pushes = parseNewTrendPushes(head, stream(data));
            FuturesQuote[] held = new FuturesQuote[pushes.size()];
            // the quote that the session keeps of each contract follows too: a holding's 平仓 presets from it (findQuote)
            this.selfManager.updateQuotes(pushes);
            for (int i = 0; i < held.length; i++) {
                held[i] = new FuturesQuote();
                held[i].copyFromMessage((NewTrendPush) pushes.elementAt(i));
                FuturesQuote known = findHeld(ArrayUtil.toCode(held[i].getDetail().commodity.code).trim());
                if (known != null) {
                    known.copyFrom(held[i]);
                }
            }
            TradeManager.postPositions(held);
        }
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
            case 5501:
            case 5502:
                return onWarnings(stream(data), head);
            case 54:
                return onSearch(stream(data), head);
            case 1003:
                return onMessages(stream(data), head);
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
        } else if (page == 0x7200 && (type == 250 || head.head.requestId == 0)) {
            // the option page's snapshot answers its subscription (id 0), not another page's request
            this.quoteList.readPacket(stream(data), head);
        }
        if (type == 250 || page == 0x7000 || page == 0x8800) {
            this.quoteTaxis.dispatchResponse(stream(data), head);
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
            // seeds the recently-viewed list that the quote notification shows
            new FlushTask(this).run();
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

    // ---- reply parsers ------------------------------------------------------------------------

    /** Old-format pushes: QuoteDelta records up to the end of the body. */
    public static List parseQuoteDeltas(JQuoteClientHead head, DataInputStream in) {
        ArrayList list = new ArrayList();
        int rest = head.orgLength - 15;
        while (rest > 0) {
            QuoteDelta delta = new QuoteDelta();
            delta.read(in);
            list.add(delta);
            rest -= delta.length;
        }
        return list;
    }

    /** New-format pushes: NewTrendPush records up to the end of the body. */
    public static Vector parseNewTrendPushes(JQuoteClientHead head, DataInputStream in) {
        Vector list = new Vector();
        int rest = head.orgLength - 15;
        while (rest > 0) {
            NewTrendPush push = new NewTrendPush();
            push.read(in);
            list.addElement(push);
            rest -= push.length;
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

    /** A list of symbols (QuoteRequestPacket) of the type, under the request id. */
    private boolean sendCommodities(int type, int requestId, Commodity[] commodities, int kind) {
        if (commodities == null) {
            return false;
        }
        QuoteRequestPacket request = new QuoteRequestPacket();
        request.header.flag = 0;
        request.header.head.type = (short) type;
        request.header.head.requestId = requestId;
        request.body.kind = (byte) kind;
        request.body.count = 1;
        request.commodities = commodities;
        request.header.dataLength = 15 + request.body.getSize() + commodities.length * Commodity.size();
        this.pendingType = type;
        return send(request);
    }

    /** A market page (RefreshRequestPacket) of the type, under the request id. */
    private boolean sendMarketPage(int type, int requestId, int market, int block, int sortCode, int sortOrder) {
        RefreshRequestPacket request = new RefreshRequestPacket();
        request.header.flag = 0;
        request.header.head.type = (short) type;
        request.header.head.requestId = requestId;
        request.body.query.marketType = market;
        request.body.query.marketBlock = block;
        request.body.query.priority = TradeSettings.priority;
        request.body.query.level = TradeSettings.level;
        request.body.pageSize = 20;
        request.body.sortMode = (byte) sortCode;
        request.body.filterMode = (byte) sortOrder;
        request.header.dataLength = 15 + request.body.getSize();
        this.pendingType = type;
        return send(request);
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
        return sendMarketPage(52, 1007, market, block, sortCode, sortOrder);
    }

    public final boolean requestSnapshot(int market, int block, int requestId) {
        return sendMarketPage(52, requestId, market, block, 0, 0);
    }

    public final boolean requestMarketList(int market, int block, int requestId) {
        return requestSnapshot(market, block, requestId);
    }

    /** The markets page (type 53) at the priority and level. */
    public final boolean requestMarket(short priority, short level, int requestId) {
        RefreshRequestPacket request = new RefreshRequestPacket();
        request.header.flag = 0;
        request.header.head.type = 53;
        request.header.head.requestId = requestId;
        request.body.query.priority = priority;
        request.body.query.level = level;
        request.body.pageSize = 20;
        request.header.dataLength = 15 + request.body.getSize();
        this.pendingType = 53;
        return send(request);
    }

    /** Option page: the rows of the market (type 61, answered under the market), sorted by the field. */
    public final boolean requestQuote(int market, int sortField, byte order) {
        setPageType(0x7200);
        Body request = new Body();
        try {
            request.out.writeShort(market);
            request.out.writeShort(sortField);
            request.out.writeByte(order);
        } catch (IOException e) {
            return false;
        }
        return send(request.packet(61, market));
    }

    /** Option page: its sub-market list (type 60, a JSON body). */
    public final boolean requestOptionData() {
        setPageType(0x7200);
        return send(new BodyPacket(60, 0));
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

    /** A symbol's information of an info index (F10: "201"), answered as command 4008. */
    public final boolean sendRequest(String infoIndex, String market, String symbol) {
        return this.requester.requestMarketData(1, infoIndex, 1, market, symbol);
    }

    /** Re-sends the request of a page (its pageType code) or asks a news command (4000-4010). */
    public final boolean sendRequest(int page) {
        if (page >= 4000 && page <= 4010) {
            return requestNews(0, 0, 20, page);
        }
        setPageType(page);
        switch (page & 0xFF00) {
            case 0x7000:
                return requestSelfList();
            case 0x7200:
                return this.quoteList.requestSortDesc();
            case 0x8800:
                return this.quoteTaxis.requestMarketRefresh();
            case 0x8400:
                requestTrendData();
                return true;
            case 0x8900:
                this.klineData.setSymbol(getCurrentQuote(), (short) -1);
                this.klineData.requestLatest();
                return true;
            case 0x8F00:
                return requestTicks();
            case 0x7100:
                return refreshInfo();
            default:
                return false;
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

    /** Sets a price warning (type 5500); the answer is the warning list (5501). */
    public final boolean sendPriceAlert(PriceAlertRequest alert) {
        alert.header.flag = 0;
        alert.header.head.type = 5500;
        alert.header.head.requestId = 1;
        alert.header.dataLength = 15 + alert.getPriority();
        return send(alert);
    }

    public final void sendHeartbeat() {
        send(new BodyPacket(1, 0));
    }

    public final void sendQuoteRequest() {
        sendRequest(this.pageType);
    }

    /** Every 3 s: a changed watchlist or a pending refresh of the shown page goes out. */
    public final void pollQuotes() {
        this.tickCount++;
        if (this.requestsStopped) {
            return;
        }
        if (this.selfChanged && isSelfPage()) {
            this.selfChanged = false;
            requestSelfList();
        } else if (this.autoRefresh && this.needsRefresh) {
            this.needsRefresh = false;
            sendQuoteRequest();
        }
    }

    private boolean isSelfPage() {
        return (this.pageType & 0xFF00) == 0x7000;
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

    /** Off the trend page, or the trend held is of another symbol than the one shown. */
    public final boolean needsReset() {
        return (this.pageType & 0xFF00) != 0x8400 || this.trendData != 0x8400
                || !this.stockData.matchesTrend(getCurrentQuote().getDetail().commodity);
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

    /** A pending refresh is sent by the next poll. */
    public final void setRefreshPending(boolean refreshPending) {
        this.needsRefresh = refreshPending;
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

    /** Asks the data of a page (its category code) again; false when nothing was sent. */
    public final boolean refreshQuotes(boolean force, int page) {
        if (!force && !this.autoRefresh) {
            return false;
        }
        return sendRequest(page);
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

    /** A K-line cycle was picked: its type code is kept and its latest bars are asked. */
    public final void setCycle(int cycle) {
        this.klineType = 0x8900 | cycle;
        this.klineData.requestLatest();
    }

    public final void onInitDone() {
        sendQuoteRequest();
    }

    /** Gives the quote connection up when it is neither connected nor reconnecting. */
    public final void onTimeout() {
        new NoConnectionTask(this).run();
    }

    /** Starts the registration resend countdown: one CountdownTask tick a second. */
    public final synchronized void startCountdown(int seconds) {
        stopCountdown();
        this.countdown = seconds;
        this.countdownTimer = new Timer();
        this.countdownTimer.schedule(new CountdownTask(this), 0L, 1000L);
    }

    private synchronized void stopCountdown() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }

    /** The countdown ran out: the register screen may send again (code 1561). */
    public final void onCountdownExpired() {
        stopCountdown();
        ActivityProxy.showMessageId(1561);
    }

    public final int getCountdown() {
        return this.countdown;
    }

    /**
     * A text for the shown screen under the code; a trade screen's request for a contract's quote
     * (codes 300-303) goes to the trade manager with the quote (asked from the quote server when no
     * cache holds it), or what it already holds of it.
     */
    public final void dispatch(String text, int code) {
        if (code < 300 || code > 303) {
            Message message = Message.obtain();
            message.arg1 = code;
            message.obj = text;
            ActivityProxy.sendMessage(message);
            ActivityProxy.showToast(text);
            return;
        }
        FuturesQuote quote = findQuote(text);
        if (quote == null && text != null && !text.equals(this.askedCode)) {
            // a contract that no cache holds: its quote is asked, the answer (onSearch) comes back here;
            // noted before the request, as the answer is read on the receiving thread
            this.askedCode = text;
            this.askedType = code;
            if (searchText(text.trim())) {
                return;
            }
        }
        this.askedCode = null;
        QuoteData data = quote != null ? toQuoteData(quote) : new QuoteData();
        if (quote == null) {
            TradeManager manager = TradeManager.getInstance();
            if (text != null && text.equals(manager.orderHolder.code)) {
                data.copyFrom(manager.orderHolder);
            } else {
                data.code = text;
                data.commodityCode = text;
            }
        }
        TradeManager.getInstance().onOrderResult(data, code);
    }

    /** Asks the warnings of a kind (1 not fired, 2 history) after the delay, on the handler. */
    public final void scheduleRequest(Handler handler, int kind, int delay) {
        handler.postDelayed(new WarningQueryTask(this, kind), delay);
    }

    /** Warning list request (type 5501): kind and client id; answered under the kind. */
    final boolean requestWarnings(int kind) {
        Body request = new Body();
        try {
            request.out.writeShort(kind);
            request.out.writeInt(ClientInfo.clientId);
        } catch (IOException e) {
            return false;
        }
        return send(request.packet(5501, kind));
    }

    /**
     * A warning list (5501, kind in the request id) or fired warnings (5502): a row count, then
     * per row a column count and the columns as UTF text.
     */
    private boolean onWarnings(DataInputStream in, JQuoteClientHead head) {
        String[][] rows;
        try {
            rows = new String[Math.max(in.readInt(), 0)][];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = new String[in.readShort()];
                for (int j = 0; j < rows[i].length; j++) {
                    rows[i][j] = in.readUTF();
                }
            }
        } catch (IOException e) {
            Logger2.errorLogger.error2("warning reply: " + e);
            return false;
        }
        if (head.head.type == 5502) {
            for (String[] row : rows) {
                this.warningItems.add(row);
            }
            ActivityProxy.showMessageId(5502);
            // the screens show the fired warnings' panel on 871
            ActivityProxy.showMessageId(871);
        } else if (head.head.requestId == 1) {
            this.unfiredWarnings = rows;
            ActivityProxy.showMessageId(1);
        } else {
            this.historyWarnings = rows;
            ActivityProxy.showMessageId(16);
        }
        return true;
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

    /** The item of the market menu (MarketManager) shown under this name, as the quote tabs name it. */
    public final SearchItemClick getMarketInfo(String name) {
        SearchItemClick[] items = MarketManager.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].name != null && items[i].name.equals(name)) {
                return items[i];
            }
        }
        return null;
    }

    /** Asks the trading-time set of one market again (answered as type 50). */
    public final boolean reloadMarket(int marketId) {
        RequestMarketInfo request = new RequestMarketInfo();
        request.market = (short) marketId;
        request.header.flag = 0;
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
        FuturesQuote quote = findHeld(contractCode);
        MarketInfo info = quote == null ? null : DataCache.getInstance().getEntry(quote.getDetail().commodity.market);
        return info == null ? 0 : info.volumeUnit;
    }

    /** The quote of a held contract: among the quotes the session knows, else among those asked for the holdings. */
    private FuturesQuote findHeld(String code) {
        FuturesQuote quote = findQuote(code);
        for (int i = 0; quote == null && code != null && i < this.heldQuotes.length; i++) {
            if (code.equalsIgnoreCase(ArrayUtil.toCode(this.heldQuotes[i].getDetail().commodity.code).trim())) {
                quote = this.heldQuotes[i];
            }
        }
        return quote;
    }

    /**
     * Subscribes pushes for the holdings rows first..end-1 (holdingStockCodes); the quote of a
     * contract that no cache holds is asked (search 503), and the answer subscribes the rows again.
     */
    public final synchronized void subscribeRange(int first, int end) {
        if (this.holdingStockCodes == null) {
            return;
        }
        this.heldFirst = first;
        this.heldEnd = end;
        ArrayList list = new ArrayList();
        for (int i = Math.max(first, 0); i < end && i < this.holdingStockCodes.length; i++) {
            FuturesQuote quote = findHeld(this.holdingStockCodes[i]);
            if (quote != null) {
                list.add(quote.getDetail().commodity);
            } else if (this.holdingStockCodes[i] != null && !this.heldAsked.contains(this.holdingStockCodes[i])) {
                this.heldAsked.add(this.holdingStockCodes[i]);
                if (!search(ArrayUtil.toBytes(this.holdingStockCodes[i].trim()), 503)) {
                    this.heldAsked.remove(this.holdingStockCodes[i]);
                }
            }
        }
        subscribeQuotes((Commodity[]) list.toArray(new Commodity[list.size()]), 1);
    }

    /** Whether the symbol being shown is in the watchlist. */
    public final boolean isSelfMode() {
        FuturesQuote quote = getCurrentQuote();
        return quote != null && quote.getDetail() != null && this.selfManager.containsSelection(quote.getDetail());
    }

    public final boolean isInSelfList() {
        return isSelfMode();
    }

    /** Takes the symbol being shown off the watchlist; true when it was removed. */
    public final boolean isDeleteMode() {
        FuturesQuote quote = getCurrentQuote();
        return quote != null && this.selfManager.removeSelection(quote);
    }

    /** Puts the symbol being shown on the watchlist; false when it is full or already there. */
    public final boolean isAddMode() {
        FuturesQuote quote = getCurrentQuote();
        return quote != null && this.selfManager.addSelection(quote);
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
        // prices with the digits of the symbol's market
        data.lastClose = ArrayUtil.formatPrice(quote.getPrevClose(), detail.precision);
        data.newPrice = ArrayUtil.formatPrice(quote.getLastPrice(), detail.precision);
        // the best bid and ask, which the order page offers as the opposite prices
        if (quote.getBidDepth() != null && quote.getBidDepth().length > 0 && quote.getBidDepth()[0] != null) {
            data.buyPrice = ArrayUtil.formatPrice(quote.getBidDepth()[0].price, detail.precision);
            data.buyVolume = String.valueOf(quote.getBidDepth()[0].volume);
        }
        if (quote.getAskDepth() != null && quote.getAskDepth().length > 0 && quote.getAskDepth()[0] != null) {
            data.sellPrice = ArrayUtil.formatPrice(quote.getAskDepth()[0].price, detail.precision);
            data.sellVolume = String.valueOf(quote.getAskDepth()[0].volume);
        }
        // the change and its percent against the previous settlement (else close), as the quote's summary has it
        float reference = quote.getPrevSettle() != 0 ? quote.getPrevSettle() : quote.getPrevClose();
        if (reference != 0) {
            data.changeAmount = ArrayUtil.formatPrice(quote.getLastPrice() - reference, detail.precision);
            data.changePercent = ArrayUtil.formatPrice((quote.getLastPrice() - reference) / reference * 100, 2);
        }
        return data;
    }

    public final void prepareTrade() {
        if (this.tradeServerUrls != null && this.tradeServerUrls.length > 0) {
            this.sessionCode = this.tradeServerUrls[0];
        }
    }

    /** A trade server came with the login; TradeSettings.enabled is set when the login was cancelled. */
    public final boolean canTrade(Context context) {
        return this.tradeServer != null && !TradeSettings.enabled;
    }

    public final void setAccountInfo(String name, String account, String token) {
        this.userName = name;
    }

    public final Session getTradeData() {
        return this.gateway == null ? null : this.gateway.getSession();
    }

    /** Asks the shown symbol's related-news record again (command 4004). */
    public final boolean refreshInfo() {
        FuturesQuote quote = getCurrentQuote();
        if (quote == null || quote.getDetail() == null) {
            return false;
        }
        Instrument detail = quote.getDetail();
        return this.requester.requestTradeCode(String.valueOf(detail.commodity.market),
                ArrayUtil.toCode(detail.commodity.code).trim(), ArrayUtil.toName(detail.name).trim(),
                ArrayUtil.toCode(detail.contractCode).trim());
    }

    /** Symbol search (type 54) by code or pinyin initials; the answer fills quotes. */
    public final boolean searchText(String query) {
        return searchEncoded("", ArrayUtil.toBytes(query), "");
    }

    /** Symbol search (type 54) with the query's bytes: short length, then the bytes. */
    public final boolean searchEncoded(String prefix, byte[] query, String suffix) {
        return search(query, 0);
    }

    /** The search under the request id: 503 asks the quotes of held contracts (subscribeRange). */
    private boolean search(byte[] query, int requestId) {
        Body request = new Body();
        try {
            request.out.writeShort(query.length);
            request.out.write(query);
        } catch (IOException e) {
            return false;
        }
        return send(request.packet(54, requestId));
    }

    /** The search answer: NewTrendPush rows (old servers: a page of QuoteRecordA); 84 list, 83 one, 1641 none. */
    private boolean onSearch(DataInputStream in, JQuoteClientHead head) {
        Vector records = DebugConfig.version > 2 ? parseNewTrendPushes(head, in) : parseRecordAs(head, in, null);
        FuturesQuote[] found = new FuturesQuote[records.size()];
        for (int i = 0; i < found.length; i++) {
            found[i] = new FuturesQuote();
            if (DebugConfig.version > 2) {
                found[i].copyFromMessage((NewTrendPush) records.elementAt(i));
            } else {
                found[i].copyFromRecordA((QuoteRecordA) records.elementAt(i));
            }
        }
        if (head.head.requestId == 503) {
            FuturesQuote[] held = new FuturesQuote[this.heldQuotes.length + found.length];
            System.arraycopy(this.heldQuotes, 0, held, 0, this.heldQuotes.length);
            System.arraycopy(found, 0, held, this.heldQuotes.length, found.length);
            this.heldQuotes = held;
            subscribeRange(this.heldFirst, this.heldEnd);
            return true;
        }
        this.quotes = found;
        if (this.askedCode != null) {
            dispatch(this.askedCode, this.askedType);
            return true;
        }
        ActivityProxy.showMessageId(found.length == 0 ? 1641 : found.length == 1 ? 83 : 84);
        return true;
    }

    /** The display names of the search results, in the order of quotes. */
    public final String[] getSearchNames() {
        String[] names = new String[this.quotes.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = ArrayUtil.toName(this.quotes[i].getDetail().name).trim();
        }
        return names;
    }

    /**
     * Pushed messages of a type ("2", "3") from an item id ("0" the newest), older ("1") or
     * newer ("0"), as a text request (type 1003: the four values, each ended by \x01).
     */
    public final boolean requestMessages(String type, String fromId, String direction, String count) {
        BodyPacket request = new BodyPacket(1003, nextSequence());
        if (!"0".equals(fromId)) {
            this.messagesAppend.addElement(Integer.valueOf(request.header.head.requestId));
        }
        request.body = ArrayUtil.encode(type + '\u0001' + fromId + '\u0001' + direction + '\u0001' + count + '\u0001');
        return send(request);
    }

    /** A message page: TextParser rows Id, Title, Content, Time and the Total count. */
    private boolean onMessages(DataInputStream in, JQuoteClientHead head) {
        byte[] body = new byte[Math.max(head.orgLength - 15, 0)];
        try {
            in.readFully(body);
        } catch (IOException e) {
            return false;
        }
        TextParser parser = new TextParser(ArrayUtil.decode(body));
        MessageList list = new MessageList();
        for (int row = 0, n = parser.getRecordCount(); row < n; row++) {
            MessageItem item = new MessageItem();
            item.id = parser.getField("Id", row, 1);
            item.title = parser.getField("Title", row, 1);
            item.text = parser.getField("Content", row, 1);
            item.time = parser.getField("Time", row, 1);
            list.items.add(item);
        }
        String total = parser.getField("Total");
        list.total = total.length() == 0 ? list.items.size() : Integer.parseInt(total.trim());
        ActivityProxy.activity.getHandler().post(new MessagePageTask(this.context, list,
                this.messagesAppend.removeElement(Integer.valueOf(head.head.requestId))));
        return true;
    }

    /** Opens the message at the position of the message list: marked read and shown. */
    public final void selectItem(int position) {
        PushedMessageStore store = PushedMessageStore.getInstance(this.context);
        MessageItem item = (MessageItem) store.getMessageList().items.get(position);
        store.markRead(Integer.parseInt(item.id));
        Intent intent = new Intent(this.context.getPackageName() + ".action.RESUME_CURRENTVIEW");
        intent.putExtra("msg", item.text);
        intent.putExtra("title", item.title);
        intent.putExtra("context", item.text);
        this.context.sendBroadcast(intent);
        ActivityProxy.showMessageId(87);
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
