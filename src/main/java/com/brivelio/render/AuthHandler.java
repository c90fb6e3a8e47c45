/*
 * Runs the authentication exchange behind TradeGateway: requests go out through a LoginClient, and
 * replies come back through handleMessage, which records traffic statistics, closes the worker and
 * dispatches on the reply type. A type 1 reply, or the cached copy replayed by isConnected, is
 * parsed into a Session. The "QT" servers are then filtered, grouped and ordered; the first one
 * supplies host and port to TradeSettings, and the ordered list is saved to local settings as
 * JSON. Most results land in static TradeSettings fields and ActivityProxy dialogs rather than in
 * return values, and getSession and getContracts expose the last session and server order.
 */
package com.brivelio.render;

import app.crypto.ArrayUtil;
import app.crypto.PacketCrypto;
import app.log.Logger2;
import app.net.codec.auth.parser.ErrorParser;
import app.net.codec.auth.parser.ReplyParser;
import app.net.codec.auth.parser.Session;
import app.net.codec.auth.parser.SessionParser;
import app.data.prefs.QuoteConfig;
import app.prefs.AuthCache;
import app.prefs.KlineSettings;
import app.prefs.MarketDataLoader;
import app.trade.protocol.TradeGateway;
import com.quarinex.data.AuthHead;
import com.quarinex.data.PushAccount;
import com.quarinex.data.ServerEntry;
import com.quarinex.data.MessageItem;
import com.brivelio.render.message.ReplyMessage;
import com.brivelio.render.message.ResultItem;
import com.tencent.stat.StatService;
import com.trading.TradeSettings;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.GlobalSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONStringer;

public final class AuthHandler implements TradeGateway {
    /**
     * Set to 0 in the constructor and, being final, never changes.
     */
    public final int authStatus;
    /**
     * Ordered candidate servers built by processAuth; index 0 is the server whose address gets
     * applied. It stays null until a reply with "QT" entries is processed, and it keeps its
     * earlier contents when a later reply has none.
     */
    private ServerEntry[] serverList;
    /**
     * Last parsed Session, returned by getSession; null before the first parse.
     */
    private Session authResponse;
    /**
     * Built with this handler as argument and used for every outgoing request and for stopping or
     * closing the worker.
     */
    private LoginClient connectionHelper;
    
    public AuthHandler() {
        this.authStatus = 0;
        this.serverList = null;
        this.authResponse = null;
        this.connectionHelper = new LoginClient(this);
    }
    
    /**
     * Scores a server for ascending sorting, so lower is better. Example: success "3" and total
     * "4" give 0.75; success "5" and total "4" give 1000; total "0" or a negative success gives
     * 10000, which places invalid counts after full ones. A non-numeric count throws
     * NumberFormatException.
     */
    private static float calcScore(final ServerEntry serverEntry) {
        final float success = Integer.valueOf(serverEntry.successCount);
        final float total = Integer.valueOf(serverEntry.totalCount);
        if (success < 0.0f || total <= 0.0f) {
            return 10000.0f;
        }
        if (success / total >= 1.0f) {
            return 1000.0f;
        }
        return success / total;
    }
    
    /**
     * Sets static TradeSettings flags from result codes: "01" marks logged in and resets the kline
     * defaults, and "010" turns on autoRefresh. This method only ever sets these flags to true and
     * returns quietly for a null array.
     */
    private static void applyFlags(final ResultItem[] array) {
        if (array == null) {
            return;
        }
        final KlineSettings klineSettings = KlineSettings.getInstance(ActivityProxy.activity);
        for (int length = array.length, i = 0; i < length; ++i) {
            final String code = array[i].code;
            if ("01".equals(code)) {
                TradeSettings.loggedIn = true;
                klineSettings.initDefaults();
            }
            else if ("010".equals(code)) {
                TradeSettings.autoRefresh = true;
            }
        }
        // processAuth stores account.pending in pendingText just before calling here, so the
        // pending text survives only when autoRefresh is on, whether it was set now or earlier.
        if (!TradeSettings.autoRefresh) {
            TradeSettings.pendingText = "";
        }
    }
    
    /**
     * Joins the text of each MessageItem with CRLF between items and none after the last, so "a"
     * and "b" give "a\r\nb", and shows the result as one dialog. Returns false, with no dialog,
     * for a null or empty list.
     */
    private static boolean showMessages(final List list) {
        boolean b = false;
        if (list != null && list.size() > 0) {
            final StringBuilder sb = new StringBuilder();
            for (int size = list.size(), i = 0; i < size; ++i) {
                sb.append(((MessageItem)list.get(i)).text);
                if (i != size - 1) {
                    sb.append("\r\n");
                }
            }
            ActivityProxy.showDialog(sb.toString(), 37);
            b = true;
        }
        return b;
    }
    
    /**
     * Parses auth data into a Session and picks a server. With a null head the data comes from
     * AuthCache, which is the isConnected path; otherwise raw is cached and decoded is parsed.
     * Returns false when there is no data or no usable server, and true otherwise, including the
     * early return after an upgrade prompt.
     */
    private boolean processAuth(final byte[] raw, final byte[] decoded, final AuthHead authHead) {
        final AuthCache authCache = new AuthCache(ActivityProxy.activity);
        byte[] authData;
        if (authHead == null) {
            authData = authCache.getData();
            if (authData == null) {
                System.out.println("bbbbbbbbbbbbbbbb");
                System.out.println("\u4e0a\u4e00\u6b21\u767b\u5f55\u6210\u529f\u7684\u8ba4\u8bc1\u6570\u636e\u4e3anull");
                ActivityProxy.showMessageId(64);
                return false;
            }
            // The cache holds raw bytes, so the key decode is applied again here whenever the low
            // four bits of the cached flags are set.
            if ((authCache.getFlags() & 0xF) > 0) {
                authData = PacketCrypto.decodeWithKey(authData, authCache.getKey());
            }
        }
        else {
            // Stores the undecoded bytes with the head's compress byte and original length, so the
            // cached path can rebuild the decoded form later.
            authCache.store(raw, authHead.getCompress(), authHead.getOrgLength());
            authData = decoded;
        }
        // Also reached when the key decode of cached data yields null.
        if (authData == null) {
            Logger2.errorLogger.error2("\u8ba4\u8bc1\u6570\u636e\u4e3anull");
            ActivityProxy.showMessageId(64);
            return false;
        }
        final SessionParser iParser2 = new SessionParser();
        iParser2.parse(authData);
        // The quote codes (trading-time sets per dealer code) that JMain.loadQuoteCodes reads.
        new QuoteConfig(ActivityProxy.activity).save(ArrayUtil.decode(authData));
        final Session session = iParser2.build();
        // Stored before server selection, so getSession returns this session even when no server
        // is found.
        this.authResponse = session;
        final PushAccount account = session.getAccount();
        // The account mode becomes the cache flags only when the account is enabled and the mode is numeric.
        if ("1".equals(account.enabled)) {
            if (ArrayUtil.isNumeric(account.mode, false)) {
                authCache.setFlags(Integer.valueOf(account.mode));
            }
            TradeSettings.sequence = 1;
        }
        TradeSettings.lastMessage = account.message;
        TradeSettings.lastResult = account.result;
        // Only entries of type "QT" are considered; with none, serverEntry stays null and the
        // method returns false after a dialog.
        final ServerEntry[] servers = session.getServers();
        final String mode = account.mode;
        final int length = servers.length;
        final Vector<ServerEntry> vector = new Vector<ServerEntry>();
        for (int i = 0; i < length; ++i) {
            if (servers[i].type.equals("QT")) {
                vector.addElement(servers[i]);
            }
        }
        ServerEntry serverEntry;
        if (vector.size() > 0) {
            final int size = vector.size();
            final ServerEntry[] serverList = new ServerEntry[size];
            for (int j = 0; j < size; ++j) {
                serverList[j] = vector.elementAt(j);
            }
            // Example: mode "2" puts group 2 first, and mode "7" is coerced to 1. A non-numeric
            // mode leaves -1, which orders like group 1 but sorts by the raw ratio instead of
            // calcScore.
            int preferredGroup = -1;
            if (ArrayUtil.isNumeric(mode, false)) {
                preferredGroup = Integer.valueOf(mode);
            }
            if (preferredGroup != 1 && preferredGroup != 2 && preferredGroup != 3 && preferredGroup != -1) {
                preferredGroup = 1;
            }
            final TradeSettings instance = TradeSettings.getInstance();
            final AppSettings socketClient = instance.getSocketClient();
            socketClient.tradeSettings.load();
            instance.setPassword(socketClient.tradeSettings.password);
            final ArrayList<ServerEntry> groupOne = new ArrayList<ServerEntry>();
            final ArrayList<ServerEntry> groupTwo = new ArrayList<ServerEntry>();
            final ArrayList<ServerEntry> groupThree = new ArrayList<ServerEntry>();
            final ArrayList<ServerEntry> orderedServers = new ArrayList<ServerEntry>();
            int k = 0;
            while (k < size) {
                final ServerEntry candidate = vector.elementAt(k);
                // servers whose load ratio has reached 1 are skipped
                final boolean b = Integer.valueOf(candidate.successCount) / (float)Integer.valueOf(candidate.totalCount) < 1.0f;
                // Group numbers other than 1, 2 and 3 join group one, and a non-numeric group
                // throws NumberFormatException. A total of zero with non-negative success makes
                // the float ratio Infinity or NaN, so such entries are skipped as well.
                final int group = Integer.parseInt(candidate.group);
                if (b) {
                    if (group == 1) {
                        groupOne.add(candidate);
                    }
                    else if (group == 2) {
                        groupTwo.add(candidate);
                    }
                    else if (group == 3) {
                        groupThree.add(candidate);
                    }
                    else {
                        groupOne.add(candidate);
                    }
                }
                ++k;
            }
            final int sizeOne = groupOne.size();
            final int sizeTwo = groupTwo.size();
            final int sizeThree = groupThree.size();
            final ServerEntry[] groupOneArray = groupOne.toArray(new ServerEntry[sizeOne]);
            final ServerEntry[] groupTwoArray = groupTwo.toArray(new ServerEntry[sizeTwo]);
            final ServerEntry[] groupThreeArray = groupThree.toArray(new ServerEntry[sizeThree]);
            // sortServers returns null for an empty group, but the loops below never index that
            // array, because its size of 0 bounds them.
            final ServerEntry[] sortedOne = sortServers(groupOneArray, preferredGroup);
            final ServerEntry[] sortedTwo = sortServers(groupTwoArray, preferredGroup);
            final ServerEntry[] sortedThree = sortServers(groupThreeArray, preferredGroup);
            // the preferred group comes first, the other two are interleaved after it
            if (preferredGroup == 1 || preferredGroup == -1) {
                for (int m = 0; m < sizeOne; ++m) {
                    orderedServers.add(sortedOne[m]);
                }
                // paired is the smaller of the other two group sizes. Pairs alternate one entry
                // from each group, and the leftover entries of the larger group follow. Example:
                // sizes 3 and 1 with a page size other than 3 give two[0], three[0], two[1],
                // two[2].
                int paired;
                if (sizeTwo > sizeThree) {
                    paired = sizeThree;
                }
                else {
                    paired = sizeTwo;
                }
                // A page size of 3 puts group three first in each pair; otherwise group two leads.
                if (instance.getPageSize() == 3) {
                    for (int m = 0; m < paired; ++m) {
                        orderedServers.add(sortedThree[m]);
                        orderedServers.add(sortedTwo[m]);
                    }
                }
                else {
                    for (int m = 0; m < paired; ++m) {
                        orderedServers.add(sortedTwo[m]);
                        orderedServers.add(sortedThree[m]);
                    }
                }
                for (int m = 0; m < Math.abs(sizeTwo - sizeThree); ++m) {
                    if (paired == sizeTwo) {
                        orderedServers.add(sortedThree[paired + m]);
                    }
                    else {
                        orderedServers.add(sortedTwo[paired + m]);
                    }
                }
            }
            else if (preferredGroup == 2) {
                for (int m = 0; m < sizeTwo; ++m) {
                    orderedServers.add(sortedTwo[m]);
                }
                int paired;
                if (sizeOne > sizeThree) {
                    paired = sizeThree;
                }
                else {
                    paired = sizeOne;
                }
                // Same pairing, here with groups one and three; a page size of 3 again puts group
                // three first in each pair.
                if (instance.getPageSize() == 3) {
                    for (int m = 0; m < paired; ++m) {
                        orderedServers.add(sortedThree[m]);
                        orderedServers.add(sortedOne[m]);
                    }
                }
                else {
                    for (int m = 0; m < paired; ++m) {
                        orderedServers.add(sortedOne[m]);
                        orderedServers.add(sortedThree[m]);
                    }
                }
                for (int m = 0; m < Math.abs(sizeOne - sizeThree); ++m) {
                    if (paired == sizeThree) {
                        orderedServers.add(sortedOne[paired + m]);
                    }
                    else {
                        orderedServers.add(sortedThree[paired + m]);
                    }
                }
            }
            else if (preferredGroup == 3) {
                for (int m = 0; m < sizeThree; ++m) {
                    orderedServers.add(sortedThree[m]);
                }
                int paired;
                if (sizeTwo > sizeOne) {
                    paired = sizeOne;
                }
                else {
                    paired = sizeTwo;
                }
                // In this branch a page size of 2 puts group two first in each pair; otherwise
                // group one leads.
                if (instance.getPageSize() == 2) {
                    for (int m = 0; m < paired; ++m) {
                        orderedServers.add(sortedTwo[m]);
                        orderedServers.add(sortedOne[m]);
                    }
                }
                else {
                    for (int m = 0; m < paired; ++m) {
                        orderedServers.add(sortedOne[m]);
                        orderedServers.add(sortedTwo[m]);
                    }
                }
                for (int m = 0; m < Math.abs(sizeTwo - sizeOne); ++m) {
                    if (paired == sizeTwo) {
                        orderedServers.add(sortedOne[paired + m]);
                    }
                    else {
                        orderedServers.add(sortedTwo[paired + m]);
                    }
                }
            }
            // This array is the connect order, and its first entry is applied below.
            this.serverList = orderedServers.toArray(new ServerEntry[orderedServers.size()]);
            vector.removeAllElements();
            serverEntry = this.serverList.length > 0 ? this.serverList[0] : null;
        }
        else {
            serverEntry = null;
        }
        // Runs even when no server was found; cacheServerList then writes whatever non-empty list
        // the field still holds.
        this.cacheServerList();
        if (serverEntry == null) {
            ActivityProxy.showDialog("\u5f53\u524d\u7ebf\u4e0a\u670d\u52a1\u5668\u5747\u4e0d\u80fd\u63d0\u4f9b\u60a8\u7684\u6570\u636e\u670d\u52a1\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\u3002", 85);
            Logger2.errorLogger.error2("\u5f53\u524d\u7ebf\u4e0a\u670d\u52a1\u5668\u5747\u4e0d\u80fd\u63d0\u4f9b\u60a8\u7684\u6570\u636e\u670d\u52a1\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\u3002");
            return false;
        }
        // The progress dialog appears only for a fresh network reply, not for the cached replay.
        if (authHead != null) {
            ActivityProxy.showDialog("\u6b63\u5728\u5904\u7406\u81ea\u9009\u6570\u636e...", 1365);
        }
        TradeSettings.pendingText = account.pending;
        final TradeSettings currentSettings = TradeSettings.getInstance();
        currentSettings.setHost(serverEntry.ip);
        final TradeSettings tradeSettings = currentSettings;
        // useCache selects the primary port; otherwise the backup port is used.
        String port;
        if (TradeSettings.useCache) {
            port = serverEntry.port;
        }
        else {
            port = serverEntry.backupPort;
        }
        tradeSettings.setPort(port);
        // Copies the host and port just set into the static fields clientVersion and serverPort.
        TradeSettings.clientVersion = currentSettings.getHost();
        TradeSettings.serverPort = currentSettings.getPort();
        final MarketDataLoader dataReceiver = new MarketDataLoader(ActivityProxy.activity);
        dataReceiver.setSession(session.getData());
        dataReceiver.start();
        applyFlags(session.getData().messages);
        // Prompts for an upgrade when the account names a different, non-empty version and
        // ArrayUtil.isVersionOlder(GlobalSettings.title, account.version) is true. A non-empty
        // notice follows on its own line. Returning here skips saving the market mode and the
        // second loader start below.
        if (!GlobalSettings.title.equals(account.version) && !account.version.equals("") && ArrayUtil.isVersionOlder(GlobalSettings.title, account.version)) {
            final StringBuilder sb = new StringBuilder();
            final String notice = authResponse.getNotice();
            String s;
            if (!"".equals(notice)) {
                s = "\r\n";
            }
            else {
                s = "";
            }
            ActivityProxy.showDialog(sb.append("\u5f53\u524d\u7248\u672c\u8fc7\u4f4e\uff0c\u4e3a\u4fdd\u8bc1\u60a8\u7684\u6b63\u5e38\u4f7f\u7528\uff0c\u8bf7\u5347\u7ea7\u3002\r\n").append(s).append(notice).toString(), 2);
            return true;
        }
        final AppSettings appSettings = TradeSettings.getInstance().getSocketClient();
        // The market mode is the inverse of useCache: 0 when caching, 1 otherwise.
        int cacheMode;
        if (TradeSettings.useCache) {
            cacheMode = 0;
        }
        else {
            cacheMode = 1;
        }
        appSettings.marketSettings.mode = cacheMode;
        appSettings.marketSettings.save();
        dataReceiver.setSession(session.getData());
        dataReceiver.start();
        // With the dirty flag set and more than one ordered server, message 3 is shown in place of
        // the selected server's own message dialog.
        if (TradeSettings.dirty && this.getContracts().length > 1) {
            ActivityProxy.showMessageId(3);
        }
        else {
            ActivityProxy.showDialog(serverEntry.message, 49);
        }
        ActivityProxy.showMessageId(1127);
        System.out.println("------\u8ba4\u8bc1\u89e3\u6790\u5b8c\u6210------");
        return true;
    }
    
    /**
     * Bubble sort in place and ascending; it swaps only on a strictly smaller value, so equal
     * entries keep their order. Mode -1 compares plain success/total ratios, while any other mode
     * uses calcScore, which moves zero totals and full servers to the end. Returns null for a null
     * or empty array, and otherwise the same array it was given.
     */
    private static ServerEntry[] sortServers(final ServerEntry[] servers, final int mode) {
        if (servers == null || servers.length == 0) {
            return null;
        }
        final int length = servers.length;
        if (mode != -1) {
            for (int i = 0; i < length; ++i) {
                for (int j = length - 1; j > i; --j) {
                    if (calcScore(servers[j]) < calcScore(servers[j - 1])) {
                        final ServerEntry serverEntry = servers[j];
                        servers[j] = servers[j - 1];
                        servers[j - 1] = serverEntry;
                    }
                }
            }
        }
        else {
            for (int k = 0; k < length; ++k) {
                for (int l = length - 1; l > k; --l) {
                    final float total = Integer.parseInt(servers[l].totalCount);
                    if (Integer.parseInt(servers[l].successCount) / total < Integer.parseInt(servers[l - 1].successCount) / (float)Integer.parseInt(servers[l - 1].totalCount)) {
                        final ServerEntry swapped = servers[l];
                        servers[l] = servers[l - 1];
                        servers[l - 1] = swapped;
                    }
                }
            }
        }
        return servers;
    }
    
    /**
     * Decodes a reply and acts on its type: 1 is auth data, 2 and 4 are acknowledgements, 7 is a
     * coded reply and 50 is an error list; any other type does nothing. Always returns true,
     * whatever processAuth reports.
     */
    private boolean handleAuthResponse(final byte[] data, final AuthHead authHead) {
        System.out.println("\u8ba4\u8bc1\u5934\u90e8: " + authHead);
        final short type = authHead.getType();
        final byte compress = authHead.getCompress();
        final int orgLength = authHead.getOrgLength();
        if (type == 0) {
            ActivityProxy.showMessageId(87);
            Logger2.errorLogger.info2("\u8ba4\u8bc1\u8fd4\u56de\u7a7a\u7c7b\u578b\uff1aAUTH NONE!");
        }
        else {
            // decodeRaw always runs. When the low four bits of compress are set, the key decode of
            // the original data with orgLength is what gets parsed, while decodeRaw's output is
            // what processAuth caches.
            final byte[] decodeRaw = PacketCrypto.decodeRaw(data, data.length);
            byte[] decodeWithKey;
            if ((compress & 0xF) > 0) {
                decodeWithKey = PacketCrypto.decodeWithKey(data, orgLength);
            }
            else {
                decodeWithKey = decodeRaw;
            }
            if (type == 1) {
                ActivityProxy.showDialog("正在处理认证数据...", 1365);
                // The connection is stopped before the auth data is parsed.
                this.connectionHelper.stop();
                this.processAuth(decodeRaw, decodeWithKey, authHead);
            }
            else if (type == 2) {
                ActivityProxy.showMessageId(87);
                this.connectionHelper.stop();
                ActivityProxy.showToast("设置令牌成功！");
            }
            else if (type == 4) {
                ActivityProxy.showMessageId(87);
                final AppSettings socketClient = TradeSettings.getInstance().getSocketClient();
                // exitFlag is saved right away, before the dialog is shown.
                socketClient.marketSettings.exitFlag = true;
                socketClient.marketSettings.save();
                ActivityProxy.showDialog("密码修改成功！", 1503);
            }
            else if (type == 7) {
                ActivityProxy.showMessageId(87);
                final ReplyParser mgrParser = new ReplyParser();
                mgrParser.parse(decodeWithKey);
                final ReplyMessage reply = mgrParser.build();
                // Reply code "0" shows the text as a dialog; any other code shows it as a toast.
                if ("0".equals(reply.code)) {
                    ActivityProxy.showDialog(reply.text, 1121);
                }
                else {
                    ActivityProxy.showToast(reply.text);
                }
            }
            else if (type == 50) {
                ActivityProxy.showMessageId(87);
                final ErrorParser resParser = new ErrorParser();
                resParser.parse(decodeWithKey);
                Logger2.errorLogger.error2("AUTH ERROR: " + resParser.getMessage());
                // For interaction id 1011 only the first message is shown; an empty list, or any
                // failure in build or the cast, falls back to a fixed dialog text.
                if (authHead.getIID() == 1011) {
                    try {
                        ActivityProxy.showDialog(((MessageItem)resParser.build().get(0)).text, 1502);
                    }
                    catch (Exception ex) {
                        ActivityProxy.showDialog("密码修改失败！", 1502);
                    }
                }
                else {
                    // Any other error list is joined by showMessages and also counted as an
                    // "auth_error" custom event.
                    showMessages(resParser.build());
                    StatService.trackCustomEvent(ActivityProxy.activity, "auth_error", new String[] { "server_refuse" });
                }
            }
        }
        return true;
    }
    
    /**
     * Writes serverList, in connect order, as a JSON array of objects with "ip" and primary "port"
     * keys. A JSONException is printed, and the partly built text is still saved. Does nothing
     * when the list is null or empty.
     */
    private void cacheServerList() {
        if (this.serverList != null && this.serverList.length > 0) {
            final JSONStringer jsonStringer = new JSONStringer();
            try {
                jsonStringer.array();
                final ServerEntry[] serverList = this.serverList;
                for (int length = serverList.length, i = 0; i < length; ++i) {
                    final ServerEntry serverEntry = serverList[i];
                    jsonStringer.object();
                    jsonStringer.key("ip");
                    jsonStringer.value(serverEntry.ip);
                    jsonStringer.key("port");
                    jsonStringer.value(serverEntry.port);
                    jsonStringer.endObject();
                }
                jsonStringer.endArray();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            final TradeSettings settings = TradeSettings.getInstance();
            final AppSettings socketClient = settings.getSocketClient();
            socketClient.localStock.load();
            final String date = socketClient.localStock.date;
            final Calendar calendar = Calendar.getInstance();
            final String format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
            // Session and account ids are cleared the first time the list is cached on a new
            // calendar day, and the stored day is updated; the day string uses yyyy-MM-dd from the
            // device clock.
            if (!date.equals(format)) {
                settings.setSessionId("");
                settings.setAccountId("");
                socketClient.localStock.date = format;
            }
            socketClient.localStock.serverJson = jsonStringer.toString();
            socketClient.localStock.save();
        }
    }
    
    @Override
    public final void login(final String s, final String s2) {
        this.connectionHelper.login(s, s2);
    }
    
    @Override
    public final boolean isConnected() {
        // Replays the cached auth data through processAuth, so the result is true only when that
        // data parses to a usable server.
        return this.processAuth(null, null, null);
    }
    
    @Override
    public final boolean handleMessage(final byte[] array, final AuthHead authHead) {
        // Traffic counters are read into gprsStats before resetStats, so each reply adds only the
        // traffic since the previous one; the worker is then closed before the reply is handled.
        TradeSettings.getInstance().getSocketClient().gprsStats.accumulate(this.connectionHelper.getSentBytes(), this.connectionHelper.getReceiveCount(), this.connectionHelper.getSendCount(), this.connectionHelper.getErrorCount(), this.connectionHelper.getRetryCount(), false);
        this.connectionHelper.resetStats();
        this.connectionHelper.closeWorker();
        return this.handleAuthResponse(array, authHead);
    }
    
    @Override
    public final Session getSession() {
        return this.authResponse;
    }
    
    @Override
    public final boolean authenticate(final String s, final String s2) {
        // The 60-tick countdown starts only when registerUser reports the request as sent.
        final boolean sent = this.connectionHelper.registerUser(s, s2);
        if (sent) {
            // the register screen waits 60 s before the next request
            AppSession.getInstance().startCountdown(60);
        }
        return sent;
    }
    
    @Override
    public final void disconnect() {
        this.connectionHelper.stop();
    }
    
    @Override
    public final boolean sendOrder(final String s, final String s2) {
        return this.connectionHelper.changePassword(s, s2);
    }
    
    @Override
    public final void reset() {
        this.connectionHelper.stop();
    }
    
    @Override
    public final void close() {
        this.connectionHelper.closeWorker();
    }
    
    @Override
    public final ServerEntry[] getContracts() {
        // Never returns null: an empty array before any server list exists, otherwise the field
        // itself rather than a copy.
        ServerEntry[] serverList;
        if (this.serverList == null) {
            serverList = new ServerEntry[0];
        }
        else {
            serverList = this.serverList;
        }
        return serverList;
    }
}
