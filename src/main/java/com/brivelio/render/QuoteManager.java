/*
 * Sends quote, market-info and list-refresh requests through a FeedTask and, as its
 * ResponseHandler, decodes the replies. onMessage adds traffic statistics, decompresses and
 * decrypts the body according to the head flag, then dispatches on the head type. The parsers fill
 * the quote list or the market-info map and broadcast a notification Intent. The shared instance
 * from getInstance holds the requested commodities, the latest quotes and the quote-server list,
 * which is loaded once from saved JSON and consumed as switchServer picks servers.
 * removeStockRecord and saveRecentQuotes rewrite the saved commodity list as JSON in
 * AppSettings.localStock.
 */
package com.brivelio.render;

import app.crypto.ArrayUtil;
import app.crypto.PacketCrypto;
import app.log.Logger2;
import app.trade.protocol.ResponseHandler;
import com.connection.Packet;
import com.quarinex.data.Commodity;
import com.quarinex.data.DebugConfig;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;
import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.MarketHeader;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.NewTrendPush;
import com.quarinex.data.PageHeader;
import com.quarinex.data.QuoteRecordA;
import com.quarinex.data.QuoteRecordB;
import com.brivelio.render.data.QuoteRequestPacket;
import com.brivelio.render.data.RefreshRequestPacket;
import com.quarinex.data.RequestMarketInfo;
import com.quarinex.data.ServerEntry;
import com.brivelio.render.data.ServerItemClick;
import com.trading.TradeSettings;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 行情数据管理器，负责行情请求、服务端返回处理及行情服务器切换。
 */
public final class QuoteManager implements ResponseHandler {
    private static QuoteManager instance;
    /**
     * Filled from localStock.serverJson on the first switchServer call; switchServer removes the
     * last matching entry it skips when choosing a server.
     */
    private ArrayList servers;//QT负载服务器列表
    /**
     * Set by setStocks; requestQuotes sends these codes and parseQuoteBatch checks its reply
     * against them.
     */
    private Commodity[] stocks;//行情查询的商品
    /**
     * Cleared and refilled by each batch reply; getQuotes hands out copies of it.
     */
    private ArrayList quotes;//当前行情记录列表
    private  FeedTask connection = null;
    /**
     * Market info keyed by market id, holding only the latest reply for each id.
     */
    private HashMap packets;
    /**
     * Used to send the notification broadcasts; each broadcast is skipped when it is null.
     */
    private Context context;

    /**
     * 构造一个实例
     */
    private QuoteManager(Context context) {
        this.connection = new FeedTask(this);
        this.context = context;
    }

    /**
     * 取得实例
     */
    public static  QuoteManager getInstance(Context context) {
        // Created lazily without locking; the context from the first call is kept and later
        // contexts are ignored.
        if (instance == null) {
            instance = new QuoteManager(context);
        }
        return instance;
    }

    /**
     * 从本地列表中删除指定商品
     */
    private static void removeStockRecord(Commodity commodity) {
        // Loads the saved list and keeps every JSON object whose code differs from this
        // commodity's code string. It then writes those objects back with only name, market and
        // code. On a parse error, only the items read before the error are kept.
        int size;
        ArrayList objects = new ArrayList();
        JSONArray localList;
        String marketName;
        int i;
        String cName;
        String machCode = ArrayUtil.toCodeString(commodity.code);

        //本地列表存储
        AppSettings appSettings = TradeSettings.getInstance().getSocketClient();
        appSettings.localStock.load();
        String jsonValue = appSettings.localStock.json;
        if (jsonValue != null && !jsonValue.equals("")) {
            try {
                localList = new JSONArray(jsonValue);
                for (i = 0, size = localList.length(); i < size; i++) {
                    JSONObject item = localList.getJSONObject(i);
                    String itemCode = item.getString("code");
                    if (!itemCode.equals(machCode)) {
                        objects.add(item);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        size = objects.size();
        JSONStringer stringer = new JSONStringer();
        try {

            stringer.array();

            for (i=0; i < size; i++) {
                stringer.object();

                cName = ((JSONObject) objects.get(i)).getString("name");
                marketName = ((JSONObject) objects.get(i)).getString("market");
                machCode = ((JSONObject) objects.get(i)).getString("code");

                stringer.key("name");
                stringer.value(cName);

                stringer.key("market");
                stringer.value(marketName);

                stringer.key("code");
                stringer.value(machCode);

                stringer.endObject();
            }

            stringer.endArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty or missing saved list ends up stored as an empty JSON array.
        appSettings.localStock.json = stringer.toString();
        appSettings.localStock.save();
    }

    /**
     * 发送行情请求
     */
    private boolean sendRequest(Packet request) {
       // no quote server chosen yet (first use, or cleared on a new day): take one from the list
       if (TradeSettings.getInstance().getSessionId().equals("")) {
           this.switchServer();
       }
       // Returns requestLoad's result; a null request from requestQuotes is still passed on.
       return connection == null ? false : connection.requestLoad(request);
    }

    /**
     * 处理单个商品数据
     */
    private synchronized boolean handleQuoteUpdate(DataInputStream dataIn) {
        // The map is created on first use, and each MarketInfo replaces any earlier one with the
        // same market id. A read failure is only logged; the broadcast and the true result follow
        // anyway.
        if (packets == null) {
            packets = new HashMap();
        }

        MarketInfo marketInfo = new MarketInfo();
        try {
            marketInfo.read(dataIn);
            Integer code = Integer.valueOf(marketInfo.marketId);
            packets.put(code, marketInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (context != null) {
            // The action is the package name plus a fixed suffix, so receivers must register that
            // same string.
            Intent intentBroadCast = new Intent(context.getPackageName() + ".action.RESPONSE_QUOTE_NOTIFICATION");
            context.sendBroadcast(intentBroadCast);
        }

        return  true;
    }

    /**
     * 处理批量行情数据
     */
    private synchronized boolean parseQuoteBatch(DataInputStream dataIn, JQuoteClientHead head) {
        int itemSize = 0;
        // The previous quotes are discarded before parsing, so a reply that returns early leaves
        // the list empty.
        if (quotes == null) {
            quotes = new ArrayList();
        } else {
            quotes.clear();
        };

        // DebugConfig.version picks the wire format: up to 2, a page header followed by
        // QuoteRecordA records; above 2, NewTrendPush records.
        if (DebugConfig.version <= 2) {
            PageHeader page = new PageHeader();
            page.read(dataIn);

            // The records' size is the original length minus the 15-byte head and the page header.
            // Each record's header length is then subtracted until exactly zero remains. Example:
            // orgLength 215 with a 20-byte page header leaves 180, consumed by three 60-byte
            // records.
            itemSize = head.orgLength - 15 - page.getHeaderSize();
            Instrument[] instruments;
            // Without requested commodities the body is not parsed and no broadcast is sent.
            if (this.stocks == null) {
                return true;
            }

            int len = this.stocks.length;
            // Has one slot per requested commodity and is handed to every record's read.
            instruments = new Instrument[len];

            Vector list = new Vector();

            do {
                QuoteRecordA quoteRecord = new QuoteRecordA();
                quoteRecord.read(dataIn, page.count, instruments);

                itemSize -= quoteRecord.header.length;
                // A negative header length still changes itemSize, but its record is not kept.
                if(quoteRecord.header.length >= 0) {
                    list.addElement(quoteRecord);
                }
            } while(itemSize != 0);

            int size = list.size();
            QuoteRecordA[] quoteRecords = new QuoteRecordA[size];
            for (int i = 0; i < size; i++) {
                quoteRecords[i] = new QuoteRecordA();
                quoteRecords[i] = (QuoteRecordA) list.elementAt(i);
                FuturesQuote quote = new FuturesQuote();
                quote.copyFromRecordA(quoteRecords[i]);
                this.quotes.add(quote);
            }

            list.removeAllElements();

        }else {
            Vector list = new Vector();
            // Here only the 15-byte head is subtracted, and the loop stops once the remainder
            // reaches zero or goes below it.
            itemSize = head.orgLength - 15 ;

            do {
                NewTrendPush newTrendPush = new NewTrendPush();
                newTrendPush.read(dataIn);
                list.addElement(newTrendPush);
                itemSize -= newTrendPush.length;
            } while(itemSize > 0);

            int size = list.size();
            NewTrendPush[] newTrendPushes = new NewTrendPush[size];
            for (int i = 0; i < size; i++) {
                newTrendPushes[i] = new NewTrendPush();
                newTrendPushes[i] = (NewTrendPush)list.elementAt(i);
                FuturesQuote quote = new FuturesQuote();
                quote.copyFromMessage(newTrendPushes[i]);
                this.quotes.add(quote);
            }

            list.removeAllElements();

        }

        // Every requested commodity that no returned quote matches is removed from the saved local
        // list.
        if (this.stocks != null) {
            for (Commodity reqItem : this.stocks) {
                boolean isExist = false;
                Iterator iQuotes = this.quotes.iterator();
                while(iQuotes.hasNext()) {
                    FuturesQuote quote = (FuturesQuote)iQuotes.next();
                    if (quote.getDetail().commodity.matches(reqItem)) {
                        isExist = true;
                    }
                }

                if (!isExist) {
                    QuoteManager.removeStockRecord(reqItem);
                }
            }
        }

        if (context != null) {
            Intent intentBroadCast = new Intent(context.getPackageName() + ".action.RESPONSE_QUOTE_NOTIFICATION");
            context.sendBroadcast(intentBroadCast);
        }

        return true;
    }

    /**
     * 记录最近浏览
     */
    private static boolean saveRecentQuotes(DataInputStream dataIn, JQuoteClientHead head) {
        // A RuntimeException while reading the market header returns false before anything is
        // saved.
        MarketHeader byteHead = new MarketHeader();
        try {
            byteHead.read(dataIn);
        } catch (RuntimeException e) {
            return false;
        }
        // Same arithmetic as the batch parser: original length minus the 15-byte head and the
        // market header.
        int itemSize = head.orgLength - 15 - byteHead.getHeaderSize();
        ArrayList quotes = new ArrayList();
        if (DebugConfig.version <= 2) {
        Vector list = new Vector();

        // An exception ends the loop, and the records read before it are still saved.
        try {
            do {
                QuoteRecordB quoteRecord = new QuoteRecordB();
                quoteRecord.read(dataIn);

                itemSize -= quoteRecord.header.length;
                if(quoteRecord.header.length >= 0) {
                    list.addElement(quoteRecord);
                }
            } while(itemSize != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int size = list.size();
        QuoteRecordB[] quoteRecords = new QuoteRecordB[size];
        for (int i = 0; i < size; i++) {
            quoteRecords[i] = new QuoteRecordB();
            quoteRecords[i] = (QuoteRecordB) list.elementAt(i);
            FuturesQuote quote = new FuturesQuote();
            quote.copyFromRecordB(quoteRecords[i]);
            quotes.add(quote);
        }

       list.removeAllElements();

        } else {
            Vector list = new Vector();

            do {
                NewTrendPush newTrendPush = new NewTrendPush();
                newTrendPush.read(dataIn);
                list.addElement(newTrendPush);
                itemSize -= newTrendPush.length;
            } while(itemSize > 0);

            int size = list.size();
            NewTrendPush[] newTrendPushes = new NewTrendPush[size];
            for (int i = 0; i < size; i++) {
                newTrendPushes[i] = new NewTrendPush();
                newTrendPushes[i] = (NewTrendPush)list.elementAt(i);
                FuturesQuote quote = new FuturesQuote();
                quote.copyFromMessage(newTrendPushes[i]);
                quotes.add(quote);
            }

            list.removeAllElements();
        }


        int i = 0;
        // At most 20 quotes are written, matching the page size that sendKeepAlive requests.
        int count = Math.min(quotes.size(), 20);
        JSONStringer stringer = new JSONStringer();
        FuturesQuote quote;

        try {
            stringer.array();

            for(i=0; i<count; i++) {
                quote = (FuturesQuote)quotes.get(i);
                stringer.object();
                String name12 = ArrayUtil.toName(quote.getDetail().name);

                // The market is stored as its decimal string, for example 3 becomes "3".
                String marketName = new StringBuilder(String.valueOf(quote.getDetail().commodity.market)).toString();

                String machCode = ArrayUtil.toCode(quote.getDetail().commodity.code);

                stringer.key("name");
                stringer.value(name12);

                stringer.key("market");
                stringer.value(marketName);

                stringer.key("code");
                stringer.value(machCode);

                stringer.endObject();
            }

            stringer.endArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AppSettings appSettings = TradeSettings.getInstance().getSocketClient();
        // Replaces the saved list entirely and resets its count to 0.
        appSettings.localStock.count = 0;
        appSettings.localStock.json = stringer.toString();
        appSettings.localStock.save();

        return true;
    }


    /**
     * 切换行情服务器
     */
    private void switchServer() {
        int i = 0;
        int size;

        // The server list is read from local storage only once; later calls reuse whatever remains
        // of it.
        if (servers == null) {
            this.servers = new ArrayList();
            AppSettings client = TradeSettings.getInstance().getSocketClient();
            client.localStock.load();
            String jsonValue = client.localStock.serverJson;
            if (jsonValue != null && !jsonValue.equals("")) {
                JSONArray localList;
                try {
                    localList = new JSONArray(jsonValue);
                    for (int j = 0, length = localList.length(); j < length; j++) {
                        ServerEntry entry = new ServerEntry();
                        JSONObject item = localList.getJSONObject(j);
                        entry.ip = item.getString("ip");
                        entry.port = item.getString("port");
                        this.servers.add(entry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Picks the first entry whose ip differs from the current session value, saves its ip and
        // port as the session and account ids, and removes the last matching entry skipped before
        // it. Example: current ip A and list [A, B] selects B and removes A; list [B, C] selects B
        // and removes nothing; list [A] selects nothing and removes A.
        if (!servers.isEmpty()) {
            size = servers.size();
            TradeSettings settings = TradeSettings.getInstance();
            AppSettings client = settings.getSocketClient();
            String ip = settings.getSessionId();
            int index = -1;

            while (i < size) {
                ServerEntry entry = (ServerEntry) this.servers.get(i);
                if (!entry.ip.equals(ip)) {
                    settings.setSessionId(entry.ip);
                    settings.setAccountId(entry.port);
                    client.localStock.save();
                    break;
                }
                index = i;
                i++;
            }

            if (index != -1  && index < size) {
                this.servers.remove(index);
            }

        } else {
            // An empty list clears both ids, so the next sendRequest calls switchServer again.
            TradeSettings settings = TradeSettings.getInstance();
            AppSettings client = settings.getSocketClient();
            settings.setSessionId("");
            settings.setAccountId("");
            client.localStock.save();
        }
    }

    /**
     * Always reports inactive.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * 请求更新商品当前信息
     */
    public void requestQuotes() {
        // With no requested commodities the request stays null and null is passed to sendRequest.
        QuoteRequestPacket request = null;
        int i, size;
        if (this.stocks != null) {
            size = this.stocks.length;
            if (size > 0) {
                request = new QuoteRequestPacket();

                //固定值：协议类型及请求参数
                request.header.head.type = 153;
                request.header.head.encode = 0x00;
                request.header.head.requestId = 0x00;
                request.body.kind = 53;
                request.body.count = 1;

                //商品代码列表
                request.commodities = new Commodity[size];
                for(i=0; i<size; i++) {
                    request.commodities[i] = new Commodity();
                    request.commodities[i].copyFrom(this.stocks[i]);
                }

                //总数据长度 = 头 + 内容
                request.header.dataLength = 15 + size * (DebugConfig.codeLength + 2)  + request.body.getSize();
            }
        }

        this.sendRequest(request);
    }



    /**
     * 设置要查询的商品列表
     * @param stocks
     */
    public void setStocks(Commodity[] stocks) {
        this.stocks = stocks;
    }


    /**
     * 请求盘口数据
     *
     * @return 是否发起请求
     */
    public boolean requestStockDetail(int market) {
        RequestMarketInfo reqMarket = new RequestMarketInfo();
        reqMarket.market = (short) market;

        // The request has a fixed total length of 17; its type-50 reply is handled by
        // handleQuoteUpdate.
        reqMarket.header.dataLength = 17;
        reqMarket.header.head.type = 50;
        reqMarket.header.head.encode = 0;

        return this.sendRequest(reqMarket);
    }

    /**
     * 处理服务端返回的数据包
     */
    @Override
    public boolean onMessage(byte[] content, JQuoteClientHead head) {
        // The FeedTask's counters are added to gprsStats and then reset, so each reply accounts
        // for the traffic since the previous reply.
        AppSettings appSettings = TradeSettings.getInstance().getSocketClient();
        appSettings.gprsStats.accumulate(this.connection.getSentBytes(), connection.getReceiveCount(), connection.getSendCount(), connection.getErrorCount(), connection.getRetryCount(), false);
        connection.resetStats();
        boolean ret = true;

        // The high nibble of flag marks compression and the low nibble marks encryption.
        // Decompression runs first, then decryption, which uses the original length minus the
        // 15-byte head.
        if ((head.flag & 0xF0) > 0) {
            content = PacketCrypto.decompress(content);
        }

        byte[] data;
        if ((head.flag & 0x0F) > 0) {
            data = PacketCrypto.decrypt(content, head.orgLength - 15);
        } else {
            data = content;
        }

        ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(byteIn);

        if(head.head.type == 153) {
            ret = this.parseQuoteBatch(dataIn, head);
        } else if(head.head.type == 50) {//返回盘口
            ret = this.handleQuoteUpdate(dataIn);
        } else if(head.head.type == 300) {//系统错误消息
            ServerItemClick serverItemClick = new ServerItemClick();
            serverItemClick.read(dataIn);
            String msg = ArrayUtil.toName(serverItemClick.msgBytes);

            // Error type 2 logs the error and moves to another quote server. Type 50 with the
            // length-error message adopts the head's version and resends the quote request. Other
            // errors are only logged.
            if (serverItemClick.errType == 2) {
                Logger2.errorLogger.debug2("通知栏错误>>数据包ID：" + head.head.requestId + ", 连接ip：" + connection.getHost() + ", 错误信息：" + msg);
                this.switchServer();
            } else if (serverItemClick.errType == 50 && msg.equals("请求长度错误")) {
                DebugConfig.updateVersion(head.getVersion());
                this.requestQuotes();
            } else {
                Logger2.debugLogger.error("returnNoti", "iID=" + head.head.requestId + "，errType=" + (int) serverItemClick.errType + "，Msg=" + msg + "，iType=" + (int) head.head.type);
            }
        } else if(head.head.type == 52) {
            // Only replies with request id 2334, which sendKeepAlive sets, are saved; other
            // type-52 replies return true without further handling.
            if(head.head.requestId == 2334) {
               ret = QuoteManager.saveRecentQuotes(dataIn, head);
               if (context != null) {
                   // This broadcast is sent whether or not the save succeeded.
                   Intent intRefreshOnce = new Intent("com.zscf.action.refresh_once");
                   context.sendBroadcast(intRefreshOnce);
               }

               return ret;
            }
        }

        return ret;
    }

    /**
     * 取得ID对应的数据
     */
    public synchronized MarketInfo getPacket(int mark) {
        // Returns null before any market info has arrived or for an unknown id; the int is boxed
        // to match the Integer keys.
        MarketInfo packet = packets == null ? null : (MarketInfo) packets.get(mark);
        return packet;
    }

    /**
     * 取得行情记录
     */
    public synchronized ArrayList getQuotes() {
        // Copies are taken under the same lock the batch parser holds, so callers get a list that
        // is not in the middle of being parsed.
        ArrayList result;
        ArrayList originQuotes = this.quotes;
        int len = originQuotes != null ? originQuotes.size() : 0;
        result = new ArrayList(len);
        for (int i = 0; i < len; i++) {
            FuturesQuote futuresQuote = new FuturesQuote();
            FuturesQuote originItem = (FuturesQuote) originQuotes.get(i);
            futuresQuote.copyFrom(originItem);
            result.add(futuresQuote);
        }

        return result;
    }

    /**
     * 释放连接线程
     */
    @Override
    public void release() {
        this.connection.closeWorker();
    }

    @Override
    public void flush() {
    }

    /**
     * 请求行情列表（最多20条），返回结果记入本地列表
     */
    public boolean sendKeepAlive() {
        // Asks for one page of up to 20 list entries. The request id 2334 is what onMessage
        // matches to route the type-52 reply into saveRecentQuotes.
        RefreshRequestPacket refresh = new RefreshRequestPacket();

        //总数据长度 = 头 + 内容
        refresh.header.dataLength = 15 + refresh.body.getSize();

        refresh.header.head.requestId = 2334;
        refresh.header.head.type = 52;
        refresh.header.head.encode = 0;
        refresh.body.query.priority = TradeSettings.priority;
        refresh.body.query.level = (byte) TradeSettings.level;
        refresh.body.flag = 0;
        refresh.body.pageSize = 20;
        refresh.body.sortMode = 0;
        refresh.body.filterMode = 0;
        return this.sendRequest(refresh);
    }
}
