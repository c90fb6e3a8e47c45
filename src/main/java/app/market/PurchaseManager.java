/*
 * Tracks the trading period each cached quote is in and reacts when a new period starts. For a
 * quote, the market's MarketInfo is copied and TimeRules.findSchedule picks the TradeRange for the
 * server time. When the quote has a positive dealer code with a QuoteLevel in the session, that
 * level's per-day MarketInfo replaces the copy and the range is looked up again. updateFromTrade
 * compares the range start with a start remembered in DataCache and invalidates and reloads on
 * change; the availability checks compare the range with the current time, and removeExpired and
 * countStaleRecords use them to drop cached data.
 */
package app.market;

import com.brivelio.render.AppSession;
import com.brivelio.render.level.QuoteLevel;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.QuoteSettings;
import com.quarinex.data.TradeRange;
import com.melvotor.time.TimeRules;
import com.trading.DosDateTime;

import java.util.HashMap;
import java.util.Map;

public final class PurchaseManager {
    
    /**
     * The shared MarketDataManager whose keys and stores all the sweeps walk.
     */
    private final MarketDataManager store;
    
    private final AppSession repository;
    
    /**
     * Static, so marks made through markPurchased hold for every instance; the short id is both
     * key and value, and only the key's presence is read.
     */
    private final static Map purchasedIds = new HashMap();
    
    public PurchaseManager() {
        this.store = MarketDataManager.instance;
        this.repository = AppSession.getInstance();
    }
    
    private void processRecords(QuoteStore dataMarket) {
        // A null store is treated as empty.
        int dataLength = dataMarket == null ? 0 : dataMarket.count();
        for (int i = 0; i < dataLength; i++) {
            QuoteEntry entry = dataMarket.getEntry(i);
            FuturesQuote item = entry.getData();
            updateFromTrade(item);
        }
    }
    
    public final static void markPurchased(short something) {
        purchasedIds.put(something, something);
    }
    
    public final void refreshAllStates() {
        String[] keys = store.getKeys();
        for (int i = 0, len = keys.length; i < len; i++) {
            String[] ids = MarketDataManager.splitKey(keys[i]);
            if (ids != null) {
                // The first key part is parsed as an int and narrowed to short, so a value beyond
                // 32767 wraps, e.g. 70000 becomes 4464; a non-numeric part throws out of this
                // method.
                short sort = (short) Integer.parseInt(ids[0]);
                QuoteStore shiftCache = store.getEntry(sort);
                processRecords(shiftCache);
            }
        }
    }
    
    /**
     * Compares the start of the item's current trading period with the stored
     * one and, when it has changed, stores the new start and reloads the market.
     * 
     * @param item
     *            quote record to check
     */
    public final void updateFromTrade(FuturesQuote item) {
        if (item == null || item.getDetail() == null || item.getDetail().commodity == null) {
            return;
        }
        DataCache cache = DataCache.getInstance();
        // A fresh MarketInfo receives the cached market entry, so the overlay below is copied into
        // tmpRec rather than into the cached entry object.
        MarketInfo tmpRec = new MarketInfo();
        tmpRec.copyFrom(cache.getEntry(item.getDetail().commodity.market));
        short dealerFlag = item.getDealerFlag();
        int dealerCode = item.getDealerCode();
        TradeRange ltr = TimeRules.findSchedule(QuoteSettings.serverTime, tmpRec, dealerFlag);
        if (ltr == null) {
            return;
        }
        int dateId;
        long timestamp;
        // A positive dealer code keys the remembered start by commodity; otherwise it is keyed by
        // the market id in the page-time table.
        if (dealerCode > 0) {
            dateId = ltr.dayOfWeek;
            QuoteLevel shift = repository.getQuoteLevel(dealerCode);
            boolean overlay = shift != null;
            if (overlay) {
                MarketInfo overlayRec = shift.getMarketInfo(dateId);
                tmpRec.copyFrom(overlayRec);
                ltr = TimeRules.findSchedule(QuoteSettings.serverTime, tmpRec, dealerFlag);
                if (ltr == null) {
                    return;
                }
            }
            timestamp = ltr.startTime;
            long endTime2 = cache.getEntryTime(item.getDetail().commodity);
            // A zero stored time means none was recorded yet: the current start is stored and
            // counts as unchanged, so no reload happens. E.g. stored 0 and start 1000 stores 1000
            // with no reload; a later start of 2000 then invalidates the session, stores 2000 and
            // reloads the market.
            if (endTime2 == 0) {
                cache.setEntryTime(item.getDetail().commodity, timestamp);
                endTime2 = timestamp;
            }
            if (timestamp != endTime2) {
                repository.invalidate();
                cache.setEntryTime(item.getDetail().commodity, timestamp);
                repository.reloadMarket(item.getDetail().commodity.market);
            }
        } else {
            DataCache cache2 = DataCache.getInstance();
            long endTime2 = cache2.getPageTime(tmpRec.marketId);
            timestamp = ltr.startTime;
            // Same seeding as the dealer branch, keyed by market id.
            if (endTime2 == 0) {
                cache2.setPageTime(tmpRec.marketId, timestamp);
                endTime2 = timestamp;
            }
            if (timestamp != endTime2) {
                repository.invalidate();
                cache2.setPageTime(tmpRec.marketId, timestamp);
                // 已标记的商品不重新加载.
                if (purchasedIds.get(tmpRec.marketId) == null) {
                    repository.reloadMarket(tmpRec.marketId);
                }
            }
        }
    }
    
    /**
     * 商品当前是否在交易区间内.
     */
    public final boolean isCurrentlyAvailable(int ds, FuturesQuote item) {
        MarketInfo tmpRec = null;
        // A lookup that throws is treated like a missing entry, giving false.
        try {
            tmpRec = DataCache.getInstance().getEntry(ds);
        } catch (Exception e) {
            tmpRec = null;
        }
        boolean available = false;
        if (tmpRec != null && item != null) {
            MarketInfo record = new MarketInfo();
            record.copyFrom(tmpRec);
            // lr is the epoch seconds of dt after setDefault; clearTime then gives the same day's
            // start, from which buildSchedule fills the copied record's schedule for that weekday
            // before findSchedule runs.
            DosDateTime dt = new DosDateTime();
            dt.setDefault();
            long lr = TimeRules.toEpochSeconds(dt);
            dt.clearTime();
            long timestamp = TimeRules.toEpochSeconds(dt);
            int wd = TimeRules.dayOfWeek(dt);
            TimeRules.buildSchedule(timestamp, record, item.getDealerFlag(), wd);
            short dealerFlag = item.getDealerFlag();
            int dealerCode = item.getDealerCode();
            TradeRange ltr = TimeRules.findSchedule(QuoteSettings.serverTime, record, dealerFlag);
            if (ltr == null) {
                return available;
            }
            if (dealerCode > 0) {
                int dateId = ltr.dayOfWeek;
                QuoteLevel shift = repository.getQuoteLevel(dealerCode);
                boolean overlay = shift != null;
                if (overlay) {
                    MarketInfo overlayRec = shift.getMarketInfo(dateId);
                    record.copyFrom(overlayRec);
                    ltr = TimeRules.findSchedule(QuoteSettings.serverTime, record, dealerFlag);
                    if (ltr == null) {
                        return available;
                    }
                }
            }
            long wst = ltr.startTime;
            long wet = ltr.closeTime;
            // The range is half-open: with start 100 and close 200, 100 is inside and 200 is not.
            if ((lr >= wst) && (lr < wet)) {
                available = true;
            }
        }
        return available;
    }
    
    /**
     * 确定给出的时间是否早于当前交易区间的开始
     * 
     * @param timestamp
     *            数据取得时间
     * @param item
     *            商品实时行情记录
     * @return 是否已过期
     */
    public final boolean isEligibleAt(long timestamp, FuturesQuote item) {
        MarketInfo tmpRec = null;
        boolean available = false;
        // Every exception inside the try, including one from a null item or a null TradeRange
        // dereferenced below, is printed and gives false.
        try {
            tmpRec = DataCache.getInstance().getEntry(item.getDetail().commodity.market);
            if (item != null && tmpRec != null) {
                MarketInfo record = new MarketInfo();
                record.copyFrom(tmpRec);
                short dealerFlag = item.getDealerFlag();
                int dealerCode = item.getDealerCode();
                item.getDealerCode();
                TradeRange ltr = TimeRules.findSchedule(QuoteSettings.serverTime, record, item.getDealerFlag());
                if (dealerCode > 0) {
                    int dateId = ltr.dayOfWeek;
                    QuoteLevel shift = repository.getQuoteLevel(dealerCode);
                    boolean overlay = shift != null;
                    if (overlay) {
                        MarketInfo overlayRec = shift.getMarketInfo(dateId);
                        record.copyFrom(overlayRec);
                        ltr = TimeRules.findSchedule(QuoteSettings.serverTime, record, dealerFlag);
                    }
                }
                long wst = ltr.startTime;
                long wet = ltr.closeTime;
                // 服务器时间
                DosDateTime dt = new DosDateTime();
                dt.decodeDosTime(QuoteSettings.serverTime);
                long now = TimeRules.toEpochSeconds(dt);
                // True only when the server time lies in [start, close) and the given time is
                // before start: with start 1000, close 2000 and server time 1500, 900 gives true
                // and 1000 gives false.
                if ((wst <= now) && (now < wet)) {
                    available = timestamp < wst;
                }
            }
        } catch (Exception e) {
            available = false;
            e.printStackTrace();
        }
        return available;
    }
    
    /**
     * 移除过期数据
     */
    public final boolean removeExpired(FuturesQuote item, ExpiryListener listener) {
        String[] keys = store.getKeys();
        int len = keys.length;
        DosDateTime dt = new DosDateTime();
        boolean result = false;
        for (int i = 0; i < len; i++) {
            try {
                // Each key splits into a store id and a code; any exception for one key, such as a
                // null split or a bad number, skips just that key.
                String[] ids = MarketDataManager.splitKey(keys[i]);
                short sort = (short) Integer.parseInt(ids[0]);
                QuoteStore shiftCache = store.getEntry(sort);
                MarketState cic = shiftCache.getInfo(ids[1]);
                if (cic != null) {
                    dt.decodeDosTime(cic.getLastPrice());
                    // getMaxPrice is counted as minutes: a decoded time of 1000 seconds and a
                    // value of 5 give 1300.
                    long tm = TimeRules.toEpochSeconds(dt) + (cic.getMaxPrice() * 60);
                    // The given item's trading range is used for every key; the key's data is
                    // dropped when its time precedes that range's start, and the listener fires
                    // only when the key's code equals the item's commodity code.
                    if (isEligibleAt(tm, item)) {
                        shiftCache.clearInfo(ids[1]);
                        // keys is a copy, so removing the key shifts nothing here.
                        store.removeKey(keys[i]);
                        result = true;
                        if (new String(item.getDetail().commodity.code).equals(ids[1])) {
                            if (listener != null) {
                                listener.onExpired();
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
                continue;
            } finally {
                
            }
        }
        return result;
    }
    
    /**
     * Clears the data of every entry that isCurrentlyAvailable reports as inside its trading
     * range, with the store's sort type as the market id, and returns how many were cleared.
     */
    public final int countStaleRecords() {
        QuoteStore[] storees = store.getEntries();
        int ls = storees.length;
        int expiryCount = 0;
        PurchaseManager rnh = new PurchaseManager();
        for (int i = 0; i < ls; i++) {
            QuoteStore shiftCache = storees[i];
            int cr = shiftCache.count();
            short sort = shiftCache.getSortType();
            for (int j = 0; j < cr; j++) {
                QuoteEntry entry = shiftCache.getEntry(j);
                FuturesQuote cci = entry.getData();
                boolean isCurrentlyAvailable = rnh.isCurrentlyAvailable(sort, cci);
                if (isCurrentlyAvailable) {
                    entry.clearData();
                    expiryCount++;
                }
            }
        }
        return expiryCount;
    }
    
    /**
     * Runs updateFromTrade over the records of every store.
     */
    public final void processAllRecords() {
        QuoteStore[] storees = store.getEntries();
        for (int i = 0; i < storees.length; i++) {
            QuoteStore shiftCache = storees[i];
            processRecords(shiftCache);
        }
    }
    
}
