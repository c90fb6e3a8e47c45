/*
 * Builds and keeps a minute-by-minute intraday trend (price, settle price, volume and ratio arrays
 * in TrendData) for the quote held in trendCache. requestTrend either restores a series saved
 * through MarketDataManager or sends a type 152 request. processQuoteData2 turns the reply into
 * the series, records lastOffset and lastTimeMillis, caches it, and sets requested, which lets
 * later type 250 pushes reach appendTrendPoint through onTrendPush. updateTrend2 and the refresh
 * timer carry the last values forward. updateMarketInfo2 (called by reinit) must run first,
 * because requests and parsing read market, tradeTime, openTime, closeTime, maxPoints and
 * FieldTables.columnCount.
 */
package com.brivelio.render;

import android.util.Log;

import app.market.MarketDataManager;
import app.market.MarketState;
import app.market.PurchaseManager;
import app.market.TempMarketCache;
import app.log.Logger2;
import app.trade.tracking.Trackers;
import com.quarinex.data.Commodity;
import com.quarinex.data.DataCache;
import com.quarinex.data.DebugConfig;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;
import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.NewTrendPush;
import com.quarinex.data.QuoteDelta;
import com.quarinex.data.QuoteRecordA;
import com.quarinex.data.QuoteSettings;
import com.quarinex.data.TradeRange;
import com.quarinex.data.TrendData;
import com.quarinex.data.TrendPoint;
import com.quarinex.data.TrendRequest;
import com.quarinex.data.TrendRequestParams;
import com.quarinex.data.TrendResponse;
import com.melvotor.time.ScheduleStats;
import com.melvotor.time.TimeRules;
import com.brivelio.render.level.QuoteLevel;
import com.trading.DosDateTime;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.state.ActivityState;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

public final class TrendManager {
    /**
     * Count of filled slots in the trendData arrays; slot dataNum - 1 holds the latest minute, and
     * the arrays can be longer than this count.
     */
    int dataNum;
    TrendData trendData;
    MarketInfo market;
    /**
     * Copy of the quote the trend belongs to; history replies are checked against its commodity,
     * and it is passed to the old-format realtime parser.
     */
    private FuturesQuote trendCache;
    /**
     * Parameters of the last request sent; processQuoteData2 reads its day, mode, start and end
     * when parsing the reply.
     */
    TrendRequestParams trendRequest = null;
    /**
     * Minute of day at which the first session starts; closeTime below is the minute at which the
     * last session ends.
     */
    int openTime;
    int closeTime;
    TradeRange tradeTime = null;
    /**
     * Set false whenever a request is sent and true once a history reply is handled; type 250
     * pushes are dropped while it is false.
     */
    private boolean requested = false;
    /**
     * Capacity of the series in minutes: the total session length, capped at 1440. When more
     * points arrive, the oldest are shifted out.
     */
    private int maxPoints = 1440;
    /**
     * Minute of day of the latest point. While it is 0, appendTrendPoint only records the pushed
     * minute and adds nothing.
     */
    private int lastOffset = 0;
    /**
     * Time of the latest point as given by TimeRules.toEpochSeconds. Quotes stamped earlier than
     * this are rejected by appendTrendPoint.
     */
    private long lastTimeMillis = 0;
    private int lastDate = 0;
    /**
     * Display mode from AppSession.getDisplayMode. When it is 1, ratios hold the holding total;
     * otherwise they are derived from turnover value through ScheduleStats.subtractSum.
     */
    private int priceType;
    /**
     * Refresh timer started by extendToCurrentMinute; it is cancelled and replaced under the
     * manager's lock.
     */
    Timer timer = null;
    TrendTimerTask timerTask = null;
    AppSession service;
    /**
     * Makes onTrendPush ask for the opening trend at most once per manager, at the first session's
     * start minute.
     */
    private boolean openRequested = false;

    public TrendManager(AppSession service) {
        this.service = service;
    }

    /**
     * Builds and sends a type 152 trend request for minutes start..end of the trading day in
     * tradeTime.baseTime, so tradeTime must already be set. Returns whether the service accepted
     * the send.
     */
    private boolean sendTrendRequest(FuturesQuote detail, int start, int end, int append) {
        TrendRequest trendRequest = new TrendRequest();
        // The 15 added to the params size matches the 15 header bytes that are subtracted from
        // head.dataLength when responses are parsed.
        trendRequest.header.dataLength = (trendRequest.params.getSize() + 15);
        trendRequest.header.head.type = 152;
        trendRequest.header.head.sessionId = service.getSessionId();
        // The append flag travels as the request id and comes back as head.head.requestId. A value
        // of 1 makes the reply extend the existing series instead of replacing it.
        trendRequest.header.head.requestId = append;
        trendRequest.params.instrument.setCommodity(detail.getDetail().commodity);
        trendRequest.params.dataType = 53;
        TradeRange tradeTime = this.tradeTime;
        DosDateTime d = new DosDateTime();
        TimeRules.fillDateTime(tradeTime.baseTime, d);
        trendRequest.params.day = d.toDosDate();
        // processQuoteData2 runs neither boundary lookup for mode 0, so requests from this class
        // always skip them.
        trendRequest.params.mode = 0;
        trendRequest.params.start = (short) start;
        trendRequest.params.end = (short) end;
        // Cleared before sending, so pushes arriving before the reply cannot touch a series that
        // is about to be replaced.
        requested = false;
        this.trendRequest = trendRequest.params;
        this.tradeTime = tradeTime;
        Logger2.debugLogger.debug("JQuoteDataTrend", ".requestTrendNewServer() 请求走势数据。");
        boolean send = this.service.sendRequest(trendRequest);
        // The send is marked on the tracker whether or not it succeeded; only the log text
        // differs.
        Trackers.requestTimer.markSent();
        if (send) {
            Trackers.requestTimer.log("请求走势数据：" + "timeType=0"
                    + ", start=" + start
                    + ", end=" + end
                    + ", iAddLastMark=" + append
                    + ", uDay=" + d.toDosDate()
                    + ", " + detail.getDetail().commodity);
        } else {
            Trackers.requestTimer.log("Step2 failed.");
        }
        return send;
    }

    // Pads the trend with the last values up to the current minute and restarts the refresh timer.
    static void extendToCurrentMinute(TrendManager manager) {
        // Uses the number of active minutes so far in the schedule. Nothing is padded unless that
        // number exceeds the stored count.
        MarketInfo info = manager.market;
        TradeRange schedule = manager.tradeTime;
        boolean detail = manager.service.autoRefresh;
        int dateD = manager.trendRequest.day;
        int count = ScheduleStats.countActiveMinutes(info, schedule);
        if (count > manager.dataNum) {
            int index;
            // The old timer is cancelled under the manager's lock, and this branch always leaves
            // timer null. A new one is therefore created below whenever autoRefresh is on.
            synchronized (manager) {
                if (manager.timer != null) {
                    manager.timer.cancel();
                    manager.timer = null;
                    manager.timerTask = null;
                }
                index = count - 1;
            }
            // Copies the last real point into each slot from dataNum up to count - 1, skipping
            // slots past the array length. For example, dataNum 100 and count 103 fill slots 100
            // to 102 from slot 99, and dataNum becomes 103.
            for (; index >= manager.dataNum; index--) {
                if (manager.trendData.volumes.length > index) {
                    manager.trendData.volumes[index] = manager.trendData.volumes[manager.dataNum - 1];
                    manager.trendData.prices[index] = manager.trendData.prices[manager.dataNum - 1];
                    manager.trendData.settlePrices[index] = manager.trendData.settlePrices[manager.dataNum - 1];
                    manager.trendData.ratios[index] = manager.trendData.ratios[manager.dataNum - 1];
                }
            }
            manager.dataNum = count;
            if (manager.service.autoRefresh && manager.timer == null) {
                manager.timer = new Timer();
                manager.timerTask = new TrendTimerTask(manager);
                // The new task first runs after 120000 ms and then every 1000 ms.
                manager.timer.schedule(manager.timerTask, 120000L, 1000L);
            }
        }
        ActivityProxy.showMessageId(6);
    }

    /**
     * Merges one quote into the series, either overwriting the latest minute or opening a new one.
     * The choice comes from TimeRules.checkRangeByMinutePeriod. Returns true only when the series
     * changed. Rejects null quotes, other commodities and quotes older than lastTimeMillis.
     */
    private boolean appendTrendPoint(FuturesQuote quote) {
        // Keeps dataNum - 1 a valid index for the fallback price and the overwrite case.
        if (dataNum <= 0) dataNum = 1;
        if (quote == null) return false;
        if (!quote.getDetail().commodity.matches(trendData.commodity)) return false;
        int time = quote.getUpdateTime();
        DosDateTime dt = new DosDateTime();
        dt.decodeDosTime(time);
        if (lastTimeMillis != 0 && TimeRules.toEpochSeconds(dt) < lastTimeMillis) return false;
        short hour = (short) dt.hour;
        short mib = (short) dt.minute;
        // Folds hour and minute into a minute of day, so 09:35 becomes 575.
        hour = (short) ((hour + 24) % 24);
        mib = (short) ((mib + 60) % 60);
        hour = (short) (hour * 60 + mib);
        int dayofweek = TimeRules.dayOfWeek(dt);
        // A quote from another weekday than the schedule's trading day gets a negative minute. For
        // example, 21:00 becomes 1260 - 1440 = -180.
        if (dayofweek != tradeTime.dayOfWeek) {
            hour -= 24 * 60;
        }
        float price = quote.getLastPrice();
        // A zero last price means no trade price, so the latest stored price is reused.
        if (price == 0) {
            if (dataNum <= 0) return true;
            price = trendData.prices[dataNum - 1];
        }
        float settlePrice = quote.getSettlePrice();
        long volume = quote.getTotalVolume();
        long tunover = quote.getVolumeNow();
        trendData.currentPrice = price;
        double amount;
        if (priceType == 1) {
            amount = quote.getHoldingTotal();
        } else {
            amount = quote.getTurnoverValue();
        }
        int op;
        // Runs only after a baseline minute exists in lastOffset, and only when both the minute
        // and the settle price are non-zero. Otherwise it just records the minute below and
        // returns false, so the first push after reinit only primes lastOffset.
        if (lastOffset != 0 && hour != 0 && settlePrice != 0) {
            // With no deal on the quote, its current volume adds nothing to the minute.
            if (0 == quote.getHasDeal()) tunover = 0;
            // op keeps the count before this quote, for the shift and for lastIndex.
            op = dataNum;
            // The loop body runs once, ending at the break after the switch; lastOffset is first
            // wrapped into 0..1439.
            for (lastOffset %= (24 * 60); ; ) {
                DosDateTime tempDt = new DosDateTime();
                tempDt.decodeDosTime(quote.getUpdateTime());
                long tempTimeMillis = TimeRules.toEpochSeconds(tempDt);
                DosDateTime lastDt = new DosDateTime();
                TimeRules.fillDateTime(lastTimeMillis, lastDt);
                switch (TimeRules.checkRangeByMinutePeriod(lastTimeMillis, tempTimeMillis, tradeTime)) {
                    // Result 2 overwrites the latest slot. Volume accumulates within the minute,
                    // while price, settle price and total volume are replaced.
                    case 2: {
                        trendData.prices[dataNum - 1] = price;
                        trendData.volumes[dataNum - 1] += tunover;
                        trendData.settlePrices[dataNum - 1] = settlePrice;
                        trendData.volume = volume;
                        if (priceType == 1) {
                            trendData.ratios[dataNum - 1] = amount;
                        } else {
                            trendData.ratios[dataNum - 1] = ScheduleStats.subtractSum(amount, trendData.ratios, dataNum);
                        }
                    }
                    break;
                    // Result 1 opens a new slot at index op.
                    case 1: {
                        int topPos = 0;
                        dataNum += 1;
                        if (dataNum <= maxPoints) {
                            for (int i = op; i < dataNum - 1; i++) {
                                trendData.volumes[i] = 0;
                                trendData.prices[i] = trendData.prices[i - 1];
                                trendData.volumes[i] = trendData.volumes[i - 1];
                                trendData.settlePrices[i] = trendData.settlePrices[i - 1];
                                trendData.volume = trendData.volume;
                                trendData.ratios[i] = trendData.ratios[i - 1];
                            }
                            trendData.prices[dataNum - 1] = price;
                            trendData.volumes[dataNum - 1] = tunover;
                            trendData.settlePrices[dataNum - 1] = settlePrice;
                            if (priceType == 1) {
                                trendData.ratios[dataNum - 1] = amount;
                            } else {
                                trendData.ratios[dataNum - 1] = ScheduleStats.subtractSum(amount, trendData.ratios, dataNum);
                            }
                            trendData.volume = volume;
                        } else {
                            float cPrice = trendData.prices[op - 1];
                            long cTunover = trendData.volumes[op - 1];
                            double cAmount = trendData.ratios[op - 1];
                            long cVolume = trendData.volume;
                            int leftPos = dataNum - maxPoints;
                            if (leftPos < op) {
                                for (int i = leftPos; i < op; i++) {
                                    trendData.prices[i - leftPos] = trendData.prices[i];
                                    trendData.settlePrices[i - leftPos] = trendData.settlePrices[i];
                                    trendData.volumes[i - leftPos] = trendData.volumes[i];
                                    trendData.ratios[i - leftPos] = trendData.ratios[i];
                                }
                                topPos = op - leftPos;
                            }
                            for (int i = topPos; i < maxPoints - 1; i++) {
                                trendData.prices[i] = cPrice;
                                trendData.volumes[i] = cTunover;
                                trendData.volume = cVolume;
                                trendData.ratios[i] = cAmount;
                            }
                            trendData.prices[maxPoints - 1] = price;
                            trendData.volumes[maxPoints - 1] = tunover;
                            trendData.settlePrices[maxPoints - 1] = settlePrice;
                            if (priceType == 1) {
                                trendData.ratios[maxPoints - 1] = amount;
                            } else {
                                trendData.ratios[maxPoints - 1] = ScheduleStats.subtractSum(amount, trendData.ratios, op);
                            }
                            trendData.volume = volume;
                            dataNum = maxPoints;
                        }
                    }
                    break;
                    // Any other result rejects the quote and leaves lastOffset and lastTimeMillis
                    // unchanged.
                    default: {
                        ActivityProxy.showMessageId(6);
                        ActivityProxy.showMessageId(89);
                        return false;
                    }
                }
                break;
            }
            lastOffset = hour;
            lastTimeMillis = TimeRules.toEpochSeconds(dt);
            // Widens the extremes over all points: zero prices are left out of the minimum price
            // and non-positive ratios out of the minimum ratio. The bounds start from their
            // current values, so they never shrink here.
            for (int i = 0; i < dataNum; i++) {
                if (trendData.prices[i] > 0) {
                    trendData.minPrice = Math.min(trendData.minPrice, trendData.prices[i]);
                }
                trendData.minPrice = Math.min(trendData.minPrice, trendData.settlePrices[i]);
                trendData.maxPrice = Math.max(trendData.maxPrice, trendData.settlePrices[i]);
                trendData.maxPrice = Math.max(trendData.maxPrice, trendData.prices[i]);
                trendData.maxVolume = Math.max(trendData.maxVolume, trendData.volumes[i]);
                if (trendData.ratios[i] > 0) {
                    trendData.minRatio = Math.min(trendData.minRatio, trendData.ratios[i]);
                }
                trendData.maxRatio = Math.max(trendData.maxRatio, trendData.ratios[i]);
            }
            trendData.lastIndex = op - 1;
            if (trendData.lastIndex < 0) trendData.lastIndex = 0;
            // The series is cached only when the quote is the symbol currently shown.
            if (quote.isDetailEqual(TempMarketCache.getInstance().getCurrent())) {
                cacheTrend(quote);
            }
            ActivityProxy.showMessageId(6);
            ActivityProxy.showMessageId(89);
            return true;
        } else {
            lastOffset = hour;
        }
        return false;
    }

    /**
     * Handles a type 250 push body. At the first session's start minute on the device clock, it
     * asks the service for the opening trend once instead of reading the body. Otherwise it
     * applies the records to the quote cache, the trend and the quote list. Always returns true.
     */
    private boolean onTrendPush(DataInputStream dis, JQuoteClientHead head) throws IOException {
        DosDateTime nowDt = new DosDateTime();
        nowDt.setDefault();
        // Minute of day of the device clock; 09:00 gives 540 to compare with the first session's
        // start.
        int time = nowDt.hour * 60 + nowDt.minute;
        if (time == market.sessions[0].start && (!openRequested)) {
            service.requestOpenTrend();
            openRequested = true;
            Logger2.debugLogger.debug("JQuoteDataTrend", "动态数据接收，第一次开盘请求走势?!");
        } else {
            // restLen counts body bytes still to read, and each record's length is subtracted. An
            // empty body ends handling at once.
            int restLen = head.dataLength - 15;
            if (restLen == 0) return true;
            TempMarketCache mc = TempMarketCache.getInstance();
            if (DebugConfig.version > 2) {
                // 新服务器
                NewTrendPush nh = new NewTrendPush();
                // New-format records are read one by one until the body is used up. Each record
                // of the symbol shown (the current quote, which the trend takes only at its next
                // request) updates it and also extends the trend.
                do {
                    nh.read(dis);
                    restLen -= nh.length;
                    if (nh.instrument.commodity.matches(mc.getCurrent().getDetail().commodity)) {
                        mc.updateFromPush(nh, "[new server] trend push!");
                        if (ActivityState.latestQuote == null) {
                            ActivityState.latestQuote = new FuturesQuote();
                        }
                        ActivityState.latestQuote.copyFromMessage(nh);
                        FuturesQuote q = new FuturesQuote();
                        q.copyFrom(mc.getCurrent());
                        appendTrendPoint(q);
                    }
                    // The visible quote list gets the same record whenever its symbol matches,
                    // independent of the trend.
                    if (service.quoteList.isVisible()) {
                        Commodity cmd = service.quoteList.getCommodity();
                        if (nh.instrument.commodity.matches(cmd)) {
                            service.quoteList.applyRowUpdate(nh);
                        }
                    }
                } while (restLen > 0);
            } else {
                // 老服务器
                QuoteDelta oh = new QuoteDelta();
                // Old-format records are read until the body length is used up. Only the final
                // record left in oh is matched and applied below.
                do {
                    Instrument tmpDetail = trendCache.getDetail();
                    Instrument[] detailArray = new Instrument[1];
                    detailArray[0] = new Instrument();
                    detailArray[0].copyFrom(tmpDetail);
                    oh.read(dis);
                    restLen -= oh.length;
                } while (restLen != 0);
                if (oh.commodity.matches(mc.getCurrent().getDetail().commodity)) {
                    mc.updateFromPush(oh, "[old server] trend push!");
                    if (ActivityState.latestQuote == null) {
                        ActivityState.latestQuote = new FuturesQuote();
                    }
                    ActivityState.latestQuote.applyDelta(oh);
                    FuturesQuote q = new FuturesQuote();
                    q.copyFrom(mc.getCurrent());
                    appendTrendPoint(q);
                }
                if (service.quoteList.isVisible()) {
                    Commodity cmd = service.quoteList.getCommodity();
                    if (oh.commodity.matches(cmd)) {
                        // Old-format records reach the quote list through applyFilter rather than
                        // applyRowUpdate.
                        service.quoteList.applyFilter(oh);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Saves the quote and a MarketState built from the series, count, last minute and date under
     * the quote's instrument, so loadCachedTrend can restore the series later. It is synchronized
     * with loadCachedTrend and the timer handling.
     */
    private synchronized void cacheTrend(FuturesQuote quote) {
        if (quote == null) return;
        if (!quote.getDetail().commodity.matches(trendData.commodity)) return;
        MarketDataManager.instance.updateProduct(quote.getDetail(), quote);
        MarketState info = new MarketState();
        info.set(trendData, dataNum, lastOffset, lastDate);
        MarketDataManager.instance.subscribeWithState(quote.getDetail(), info);
    }

    /**
     * Tries to resume from a cached series. An expired cache is dropped and false is returned, so
     * requestTrend sends a full request. A usable cache is restored, and only the missing minutes
     * up to closeTime are requested with append 1. Returns true when the cache was used.
     */
    private boolean loadCachedTrend(final FuturesQuote quote) {
        boolean sended = false;
        synchronized (this) {
            ActivityProxy.showMessageId(65);
            FuturesQuote cachedProduct = MarketDataManager.instance.getProduct(quote.getDetail().commodity);
            MarketState cachedInfo = MarketDataManager.instance.getState(quote.getDetail().commodity);
            if (cachedInfo == null) {
                if (cachedProduct != null) {
                    Logger2.debugLogger.info("JQuoteDataTrend", "-------------推送包改成缓存的----------\r\n" + cachedProduct.getDetail().toString());
                }
            } else {
                TrendData cLine = cachedInfo.getMarket();
                // These three values are used here as the stored count, the stored date and the
                // stored last minute, in that order.
                int cNum = cachedInfo.getMinPrice();
                int cDate = cachedInfo.getLastPrice();
                int cPos = cachedInfo.getMaxPrice();
                DosDateTime tdt = new DosDateTime();
                tdt.decodeDosTime(cDate);
                // Time of the last cached point: the cached date plus the minute offset in
                // seconds. For example, an offset of 600 adds 36000.
                long ts = TimeRules.toEpochSeconds(tdt) + cPos * 60;
                TempMarketCache mc = TempMarketCache.getInstance();
                PurchaseManager pmm = new PurchaseManager();
                // When PurchaseManager.isEligibleAt is true for that time, the cache is treated as
                // out of date and discarded.
                boolean overdue = pmm.isEligibleAt(ts, cachedProduct);
                if (overdue) {
                    MarketDataManager.instance.unsubscribe(quote.getDetail().commodity);
                    if (cachedProduct != null) {
                        mc.updateFromPush(cachedProduct, "clear trend cache.");
                    }
                    Logger2.debugLogger.debug("JQuoteDataTrend", "走势需要清理缓存。");
                } else {
                    // Restoring needs the product, the series and at least one point; otherwise
                    // nothing is sent and false is returned.
                    if (cachedProduct != null && cLine != null && cNum > 0) {
                        FuturesQuote resend = new FuturesQuote();
                        resend.copyFrom(cachedProduct);
                        trendCache = null;
                        trendData = null;
                        trendCache = new FuturesQuote();
                        mc.updateFromPush(cachedProduct, "needn't clear trend cache.");
                        trendCache.copyFrom(cachedProduct);
                        trendData = cLine;
                        dataNum = cNum;
                        lastDate = cDate;
                        lastOffset = cPos;
                        Logger2.debugLogger.info("JQuoteDataTrend", "使用走势缓存数据[部分?]--):(" + openTime + "," + lastOffset + ")");
                        // A last minute equal to openTime is replaced by the minute reached after
                        // dataNum - 1 trading minutes, as worked out by advanceMinutes.
                        if (lastOffset == openTime) {
                            lastOffset = advanceMinutes(dataNum - 1);
                        }
                        // Only a last minute from openTime up to closeTime - 2 triggers an append
                        // request. Outside that range the cached series is used as it is, and true
                        // is returned.
                        if (lastOffset >= openTime && lastOffset < closeTime - 1) {
                            synchronized (this) {
                                sended = sendTrendRequest(resend, lastOffset, closeTime, 1);
                            }
                        } else {
                            sended = true;
                        }
                        ActivityProxy.showMessageId(1285);
                        ActivityProxy.showMessageId(6);
                        ActivityProxy.showMessageId(89);
                    }
                }
            }
        }
        return sended;
    }

    /**
     * Walks the market's sessions from openTime, spending the given number of trading minutes, and
     * returns the minute of day reached. With sessions 540-690 and 810-900, 200 minutes use 150 in
     * the first session and then 50 from 810, giving 860. Exactly 150 gives 810, because the check
     * is strict. A count beyond all sessions returns the last end.
     */
    public final int advanceMinutes(int minutes) {
        int remaining = minutes;
        MarketInfo mkt = this.market;
        long currentMinute = this.openTime;
        byte totalRanges = mkt.sessionCount;
        int[] startMinutes = new int[totalRanges];
        int[] endMinutes = new int[totalRanges];
        for (int i = 0; i < totalRanges; i++) {
            startMinutes[i] = mkt.sessions[i].start;
            endMinutes[i] = mkt.sessions[i].end;
        }
        int finalMin = (int) currentMinute;
        for (int rangeIdx = 0; rangeIdx < totalRanges; rangeIdx++) {
            int rangeStart = startMinutes[rangeIdx];
            int rangeEnd = endMinutes[rangeIdx];
            if (finalMin > rangeEnd) {
                continue;
            }
            if (finalMin < rangeStart) {
                finalMin = rangeStart;
            }
            if (rangeEnd - finalMin > remaining) {
                return finalMin + remaining;
            }
            remaining -= rangeEnd - finalMin;
            finalMin = rangeEnd;
        }
        return finalMin;
    }

    /**
     * Returns 2 when a cached series was used, -1 when no market info is known, 1 when sending
     * failed and 0 when a full-day request was sent.
     */
    public final int requestTrend(FuturesQuote quote) {
        // When the service needs a reset, expired data is cleared and the manager is rebuilt for
        // the current symbol before the cache is tried.
        if (service.needsReset()) {
            Logger2.debugLogger.debug("JQuoteDataTrend", "请求走势前清空当前商品缓存，并reinit()");
            service.trendData = 33792;
            requestTrendHistory();
            reinit();
        }
        if (!service.needsReset())
            if (loadCachedTrend(quote)) {
                Logger2.debugLogger.debug("JQuoteDataTrend", "使用走势缓存数据， return 2");
                return 2;
            }
        if (this.market == null) {
            Logger2.debugLogger.debug("JQuoteDataTrend", ".requestTrendData() 市场信息是null, return -1");
            return -1;
        }
        byte totalRanges = this.market.sessionCount;
        // The full request spans the first session's start to the last session's end, with append
        // 0 so the reply replaces the series.
        if (!sendTrendRequest(quote, this.market.sessions[0].start, this.market.sessions[totalRanges - 1].end, 0)) {
            return 1;
        }
        return 0;
    }

    /**
     * Rebinds the manager to the current symbol in TempMarketCache and clears the counters.
     * updateMarketInfo2 runs before the new TrendData so that FieldTables.columnCount already
     * equals the new maxPoints.
     */
    public final void reinit() {
        Logger2.debugLogger.info("JQuoteDataTrend", "reInit()");
        trendCache = new FuturesQuote();
        trendCache.copyFrom(TempMarketCache.getInstance().getCurrent());
        // A code of -1 passes the market-type filter in updateMarketInfo2 for any market.
        updateMarketInfo2(trendCache, (short) -1);
        dataNum = 0;
        trendData = null;
        lastOffset = 0;
        lastTimeMillis = 0;
        trendData = new TrendData(FieldTables.columnCount);
        trendData.commodity.copyFrom(trendCache.getDetail().commodity);
        trendData.dataTime = trendCache.getDetail().dataTime;
    }

    /**
     * Resolves the trading schedule for the quote's market at QuoteSettings.serverTime. It then
     * sets tradeTime, openTime, closeTime, maxPoints and the shared FieldTables.columnCount.
     * Nothing changes when a non-negative marketCode differs from the market's type.
     */
    public final void updateMarketInfo2(FuturesQuote quote, short marketCode) {
        if (quote == null) return;
        MarketInfo mi = DataCache.getInstance().getEntry(quote.getDetail().commodity.market);
        MarketInfo maketInfo = new MarketInfo();
        maketInfo.copyFrom(mi);
        if (marketCode < 0 || marketCode == maketInfo.marketType) {
            // 更新公共交易时间
            short dayflag = quote.getDealerFlag();
            int iTraderId = quote.getDealerCode();
            Logger2.debugLogger.debug("JQuoteDataTrend", ".updateMarketInfo()/当前服务器时间：" + QuoteSettings.serverTime);
            tradeTime = TimeRules.findSchedule(QuoteSettings.serverTime, maketInfo, dayflag);
            // A positive dealer code swaps in that dealer's QuoteLevel sessions for the trading
            // weekday and then finds the schedule again; without a QuoteLevel, the market's own
            // sessions stay.
            if (iTraderId > 0) {
                int dayofweek = tradeTime.dayOfWeek;
                // 更新专属交易时间
                QuoteLevel ptt = this.service.getQuoteLevel(iTraderId);
                if (null == ptt) {
                    Logger2.debugLogger.debug("JQuoteDataTrend", ".updateMarketInfo()/PhoneTradeTimeRes null");
                } else {
                    maketInfo.copyFrom(ptt.getMarketInfo(dayofweek));
                    tradeTime = TimeRules.findSchedule(QuoteSettings.serverTime, maketInfo, dayflag);
                }
            }
            byte segmentCount = maketInfo.sessionCount;
            this.openTime = maketInfo.sessions[0].start;
            this.closeTime = maketInfo.sessions[segmentCount - 1].end;
            // For example, sessions of 150 and 90 minutes give maxPoints 240. A total over a full
            // day is capped at 1440.
            int mmm = ScheduleStats.totalDuration(maketInfo);
            if (mmm > 24 * 60) mmm = 24 * 60;
            this.maxPoints = mmm;
            Logger2.debugLogger.debug("JQuoteDataTrend", ".updateMarketInfo()/分时一屏能显示的数量：" + mmm + ", market=" + marketCode + ", " + quote.getDetail().commodity);
            Logger2.debugLogger.debug("JQuoteDataTrend", "" + tradeTime.toString());
            // Shared static used as the array size of every new TrendData, so a later series gets
            // this capacity.
            FieldTables.columnCount = maxPoints;
            market = null;
            market = new MarketInfo();
            market.copyFrom(maketInfo);
        }
    }

    public final boolean matchesTrend(Commodity commodity) {
        // A missing series or commodity never matches.
        if (null == trendData || null == commodity) return false;
        return commodity.matches(trendData.commodity);
    }

    /**
     * Dispatches on the header type: 152 is a history reply, 250 a trend push and 153 realtime
     * prices; other types are ignored. Exceptions are printed and swallowed, and the stream is
     * always closed. Returns false only for a push that arrives before any reply has been handled.
     */
    public final boolean processQuoteData2(DataInputStream dis, JQuoteClientHead head) {
        boolean show = false;
        try {
            if (head.head.type == 152) {
                TrendResponse ph = new TrendResponse();
                ph.readFrom(dis);
                // A reply for another symbol is dropped, and the service is told to refresh.
                if (!ph.commodity.matches(trendCache.getDetail().commodity)) {
                    Log.e("JQuoteDataTrend", "得到的商品数据不是当前的商品，丢弃不要，并重新刷新请求。");
                    ActivityProxy.showMessageId(87);
                    service.refresh(true);
                } else {
                    // Point count: the body, less 15 header bytes and the reply's fixed part
                    // (codeLength + 2 + 13), divided by 18 bytes per point. With codeLength 6 and
                    // dataLength 216, (216 - 15 - 21) / 18 gives 10 points.
                    int dateNum = (head.dataLength - 15 - (DebugConfig.codeLength + 2 + 13)) / 18;
                    if (dateNum < 0) {
                        // A negative count is thrown and handled by the catch below like any parse
                        // error.
                        throw new IOException("invalid trend point count: " + dateNum);
                    }
                    Vector points = new Vector();
                    for (int i = 0; i < dateNum; i++) {
                        TrendPoint point = new TrendPoint();
                        point.readFrom(dis);
                        points.addElement(point);
                    }
                    TrendPoint[] adp = new TrendPoint[points.size()];
                    points.copyInto(adp);
                    Log.e("JQuoteDataTrend", "----------------历史走势返回------------");
                    FuturesQuote quote = new FuturesQuote();
                    quote.copyFrom(trendCache);
                    int appendValue = head.head.requestId;
                    Logger2.debugLogger.error("JQuoteDataTrend", "分时静态数据返回，新加长度" + dateNum + "，追加值" + appendValue);
                    Logger2.debugLogger.error("JQuoteDataTrend", "获取数值长度" + adp.length + "， 当前长度" + dataNum);
                    if (dateNum > 0) {
                        if (appendValue == 1 && this.trendData != null && !ph.commodity.matches(this.trendData.commodity)) {
                            this.service.refresh(true);
                            Logger2.debugLogger.error("JQuoteDataTrend", "当前追加的走势与当前走势商品不一致，不追加，并且刷新。");
                        } else {
                            // The base price prefers priceA in mode 0 and priceB otherwise, and
                            // falls back to the other when the preferred one is zero.
                            priceType = AppSession.getDisplayMode(market.marketType);
                            float refP = 0;
                            if (priceType == 0) {
                                refP = ph.priceA;
                                if (refP == 0) refP = ph.priceB;
                            } else {
                                refP = ph.priceB;
                                if (refP == 0) refP = ph.priceA;
                            }
                            if (trendRequest.mode == 1) {
                                TimeRules.findFirstBoundary(market, trendRequest.start, trendRequest.end, openTime);
                            } else if (trendRequest.mode != 0) {
                                TimeRules.findLastBoundary(market, trendRequest.start, trendRequest.end, openTime);
                            }
                            MarketInfo info = market;
                            TradeRange schedule = tradeTime;
                            boolean detail = this.service.autoRefresh;
                            int dateD = trendRequest.day;
                            // Expected number of points is the active minutes in the schedule so
                            // far, at least 1. When the reply length differs, entries are rebuilt
                            // to that count. A replacing reply then uses count points, and an
                            // appending one uses count - dataNum + 1, because it rewrites the last
                            // existing slot.
                            int count = ScheduleStats.countActiveMinutes(info, schedule);
                            if (count == 0) count = 1;
                            if (count != dateNum) {
                                if (appendValue != 1) {
                                    dateNum = count;
                                } else {
                                    dateNum = count - dataNum + 1;
                                }
                                info = market;
                                schedule = tradeTime;
                                detail = this.service.autoRefresh;
                                adp = ScheduleStats.buildEntries(adp, info, schedule, count, trendRequest.day);
                                Logger2.debugLogger.debug("JQuoteDataTrend", "->长度：" + dateNum);
                            }
                            // With an empty series, the reply length becomes the count, so the
                            // append arithmetic below starts from it.
                            if (dataNum == 0) dataNum = dateNum;
                            if (appendValue == 1) {
                                Logger2.debugLogger.info("JQuoteDataTrend", "--------走势追加--------");
                                Logger2.debugLogger.info("JQuoteDataTrend", "返回走势的商品：" + ph.commodity.toString());
                                Logger2.debugLogger.info("JQuoteDataTrend", "被追加的走势商品：：" + trendData.commodity.toString());
                                // Appended points are read from adp by absolute slot, starting at
                                // slot dataNum - 1. For example, dataNum 100 and count 130 give
                                // dateNum 31, write slots 99 to 129 and leave dataNum at 130.
                                for (int i = 0; i < dateNum; i++) {
                                    if (dataNum > 0) {
                                        trendData.volumes[dataNum + i - 1] = adp[dataNum + i - 1].volume;
                                        trendData.prices[dataNum + i - 1] = adp[dataNum + i - 1].price;
                                        trendData.settlePrices[dataNum + i - 1] = adp[dataNum + i - 1].settlePrice;
                                        trendData.ratios[dataNum + i - 1] = adp[dataNum + i - 1].ratio;
                                        trendData.maxPrice = Math.max(trendData.maxPrice, trendData.prices[dataNum + i - 1]);
                                        trendData.maxPrice = Math.max(trendData.maxPrice, trendData.settlePrices[dataNum + i - 1]);
                                        trendData.minPrice = Math.min(trendData.minPrice, trendData.prices[dataNum + i - 1]);
                                        trendData.minPrice = Math.min(trendData.minPrice, trendData.settlePrices[dataNum + i - 1]);
                                        trendData.maxVolume = Math.max(trendData.maxVolume, trendData.volumes[dataNum + i - 1]);
                                        trendData.maxRatio = Math.max(trendData.maxRatio, trendData.ratios[dataNum + i - 1]);
                                        trendData.minRatio = Math.min(trendData.minRatio, trendData.ratios[dataNum + i - 1]);
                                    }
                                }
                                dataNum = dataNum + dateNum - 1;
                            } else {
                                Logger2.debugLogger.info("JQuoteDataTrend", "--------新增走势--------");
                                Logger2.debugLogger.info("JQuoteDataTrend", "返回走势的商品：" + ph.commodity.toString());
                                trendData = null;
                                trendData = new TrendData(FieldTables.columnCount);
                                trendData.commodity.copyFrom(ph.commodity);
                                trendData.reqFlag = this.service.trendData;
                                dataNum = dateNum;
                                trendData.basePrice = refP;
                                trendData.baseVolume = 0;
                                trendData.volume = 0;
                                trendData.maxPrice = 0;
                                // The minimums start at 1E8, so the first real price and ratio
                                // replace them.
                                trendData.minPrice = 1E8F;
                                trendData.maxVolume = 0;
                                trendData.maxRatio = 0;
                                trendData.minRatio = 1E8;
                                trendData.openPrice = refP;
                                trendData.lastIndex = (trendData.extra = 0);
                                trendData.dataTime = quote.getDetail().dataTime;
                                for (int i = 0; i < dataNum; i++) {
                                    trendData.volumes[i] = adp[i].volume;
                                    trendData.prices[i] = adp[i].price;
                                    trendData.settlePrices[i] = adp[i].settlePrice;
                                    trendData.ratios[i] = adp[i].ratio;
                                    trendData.maxPrice = Math.max(trendData.maxPrice, trendData.prices[i]);
                                    trendData.maxPrice = Math.max(trendData.maxPrice, trendData.settlePrices[i]);
                                    trendData.minPrice = Math.min(trendData.minPrice, trendData.prices[i]);
                                    trendData.minPrice = Math.min(trendData.minPrice, trendData.settlePrices[i]);
                                    trendData.maxVolume = Math.max(trendData.maxVolume, trendData.volumes[i]);
                                    trendData.maxRatio = Math.max(trendData.maxRatio, trendData.ratios[i]);
                                    trendData.minRatio = Math.min(trendData.minRatio, trendData.ratios[i]);
                                }
                            }
                            if (dataNum == 0) {
                                Logger2.debugLogger.error("JQuoteDataTrend", "processQuoteData()--------iDataNum=" + dataNum);
                            } else {
                                // The last entry's minute becomes lastOffset, and the request day
                                // plus that many minutes becomes lastTimeMillis. This baseline
                                // lets appendTrendPoint accept pushes.
                                lastDate = ph.date;
                                lastOffset = adp[adp.length - 1].time;
                                DosDateTime d = new DosDateTime();
                                d.decodeDosTime(trendRequest.day);
                                lastTimeMillis = TimeRules.toEpochSeconds(d) + lastOffset * 60;
                                trendData.currentPrice = trendData.prices[dataNum - 1];
                                cacheTrend(quote);
                                Logger2.debugLogger.error("JQuoteDataTrend", "processQuoteData()----end----iDataNum=" + dataNum);
                            }
                        }
                    }
                    ActivityProxy.showMessageId(87);
                    ActivityProxy.showMessageId(6);
                    show = true;
                }
                // After a reply, pushes are allowed, and quotes are subscribed for the trend
                // symbol, plus the quote-list symbol when the list is visible.
                if (show) {
                    requested = true;
                    if (this.service.quoteList.isVisible()) {
                        Commodity[] commodities = new Commodity[2];
                        commodities[0] = new Commodity();
                        commodities[0].copyFrom(trendCache.getDetail().commodity);
                        commodities[1] = new Commodity();
                        commodities[1].copyFrom(this.service.quoteList.getCommodity());
                        this.service.subscribeQuotes(commodities, 1);
                    } else {
                        Commodity[] commodities = {new Commodity()};
                        commodities[0].copyFrom(trendCache.getDetail().commodity);
                        this.service.subscribeQuotes(commodities, 1);
                    }
                    ActivityProxy.showMessageId(1285);
                    ActivityProxy.showMessageId(6);
                    ActivityProxy.showMessageId(89);
                    ActivityProxy.showMessageId(2500);
                }
                ActivityProxy.showMessageId(87);
            } else {
                if (head.head.type == 250) {
                    // Pushes before the first handled reply are refused, and the stream is still
                    // closed in finally.
                    if (!requested) {
                        return false;
                    }
                    onTrendPush(dis, head);
                    ActivityProxy.showMessageId(89);
                    return true;
                }
                if (head.head.type != 153) {
                    return true;
                }
                // Type 153 realtime prices of the symbol shown (the current quote: the trend takes a
                // newly chosen symbol only at its next request) update the quote cache and the
                // latest quote only. They never add a trend point here.
                TempMarketCache mc = TempMarketCache.getInstance();
                if (DebugConfig.version > 2) {
                    // 新服务器
                    Vector ds = AppSession.parseNewTrendPushes(head, dis);
                    // Each realtime record updates the quote cache and the latest quote when it
                    // matches the current symbol by instrument or by commodity.
                    int dsSize = ds.size();
                    for (int i = 0; i < dsSize; i++) {
                        NewTrendPush np = (NewTrendPush) ds.elementAt(i);
                        Instrument quoteDetail = mc.getCurrent().getDetail();
                        Instrument quoteInst = np.instrument;
                        if (quoteInst != null && (quoteDetail.matches(quoteInst)) || (quoteInst.commodity != null && quoteDetail.commodity
                                .matches(quoteInst.commodity))) {
                            mc.updateFromRealtime(np, "[new server] trend realtime price!");
                            if (ActivityState.latestQuote == null) {
                                ActivityState.latestQuote = new FuturesQuote();
                            }
                            ActivityState.latestQuote.copyFromMessage(np);
                        }
                        if (service.quoteList.isVisible()) {
                            QuoteList ql = service.quoteList;
                            FuturesQuote sq = ql.getHead();
                            Instrument detail = sq.getDetail();
                            if (np.instrument.matches(detail)) {
                                ql.applyRowUpdate(np);
                            }
                        }
                    }
                    ds.removeAllElements();
                } else {
                    // 老服务器
                    Vector ds = AppSession.parseRecordAs(head, dis, this.trendCache);
                    int dsSize = ds.size();
                    for (int i = 0; i < dsSize; i++) {
                        QuoteRecordA qr = (QuoteRecordA) ds.elementAt(i);
                        Instrument quoteDetail = mc.getCurrent().getDetail();
                        Instrument quoteInst = qr.header.instrument;
                        Commodity quoteCmd = qr.header.commodity;
                        if (quoteInst != null && quoteDetail.matches(quoteInst) || quoteCmd != null && quoteDetail.commodity.matches(quoteCmd)) {
                            mc.updateFromRealtime(qr, "[old server] trend realtime price!");
                            if (ActivityState.latestQuote == null) {
                                ActivityState.latestQuote = new FuturesQuote();
                            }
                            ActivityState.latestQuote.copyFromRecordA(qr);
                        }
                    }
                    ds.removeAllElements();
                }
                ActivityProxy.showMessageId(6);
                ActivityProxy.showMessageId(89);
            }
        } catch (Exception e) {
            ActivityProxy.showMessageId(87);
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public final TradeRange getTradeTime() {
        return tradeTime;
    }

    /**
     * Moves the trend forward without trades. When server time falls strictly inside one of the
     * schedule's sessions, a no-deal quote is built from the last stored price and settle price
     * plus the current holdings, and passed to appendTrendPoint. Any exception is printed and the
     * tick is skipped.
     */
    public final void updateTrend2() {
        boolean inTimeRange = false;
        if (null != tradeTime) {
            DosDateTime dt = new DosDateTime();
            dt.decodeDosTime(QuoteSettings.serverTime);
            long epochSeconds = TimeRules.toEpochSeconds(dt);
            TradeRange range = new TradeRange();
            range.copyFrom(tradeTime);
            int cnt = range.sessions.length;
            for (int i = 0; i < cnt; i++) {
                // Session bounds are compared with the server time value from
                // TimeRules.toEpochSeconds, and the exact start and end are excluded.
                if (epochSeconds > range.sessions[i].start && epochSeconds < range.sessions[i].end) {
                    inTimeRange = true;
                    break;
                }
            }
        }
        if (!inTimeRange) return;
        try {
            FuturesQuote current = TempMarketCache.getInstance().getCurrent();
            FuturesQuote q = new FuturesQuote();
            q.copyFrom(current);
            // The copy of the current quote is reset, so only the fields set below are carried
            // into the synthetic point.
            q.reset();
            if (trendData.prices != null) {
                if (trendData.prices.length >= dataNum) {
                    q.setLastPrice(trendData.prices[dataNum - 1]);
                }
            }
            if (trendData.settlePrices != null) {
                if (trendData.settlePrices.length >= dataNum) {
                    q.setSettlePrice(trendData.settlePrices[dataNum - 1]);
                }
            }
            q.setHoldingTotal(current.getHoldingTotal());
            q.setHoldingPrevious(current.getHoldingPrevious());
            // Marked as no deal, so appendTrendPoint adds no volume to the minute.
            q.markNoDeal();
            // Stamping with server time lets checkRangeByMinutePeriod decide whether a new minute
            // has begun.
            q.setUpdateTime(QuoteSettings.serverTime);
            Logger2.debugLogger.error("JQuoteDataTrend", ".updateTrend(): " + QuoteSettings.serverTime);
            this.appendTrendPoint(q);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands trendCache to PurchaseManager.removeExpired, with a TrendCleanCallback bound to this
     * manager.
     */
    public final void requestTrendHistory() {
        DosDateTime now = new DosDateTime();
        now.decodeDosTime(QuoteSettings.serverTime);
        PurchaseManager pm = new PurchaseManager();
        pm.removeExpired(this.trendCache, new TrendCleanCallback(this));
    }

    public final TrendData getTrendData() {
        return trendData;
    }

    public final FuturesQuote getTrendCache() {
        return trendCache;
    }

    public final MarketInfo getMarket() {
        return market;
    }

    public final int getMaxPoints() {
        return maxPoints;
    }

    public final int getDataNum() {
        // Only indices below this count hold data; the arrays are sized by maxPoints.
        return dataNum;
    }

    public final int getOpenTime() {
        return openTime;
    }

    public final int getCloseTime() {
        return closeTime;
    }
}
