/*
 * Holds the bars and indicator series behind a kline chart for one symbol, together with the
 * window of bars shown on screen. Responses enter through onPushData, which dispatches on the
 * header type. History and multi-minute replies go to parseHistoryKline and parseMinuteKline,
 * which merge records into ChartState and then run initCanvasPos, setIndicatorType, recalcAxis and
 * moveToLatest to rebuild the window and axis ranges. Push and realtime-price packets update the
 * shared quote caches and, through updateKlineData, the last bars. requestLatest first tries
 * loadFromCache, which restores a ChartState stored by saveToCache and asks only for later bars;
 * otherwise it resets and asks for 250 bars. State shared across these calls includes firstIndex,
 * lastIndex, klineCount, hasData, which blocks pushes until data arrives, and the static
 * QuoteSettings.size indicator code; onPushData, requestLatest and loadFromCache lock this
 * instance.
 */
package com.brivelio.render;

import app.market.MarketDataManager;
import app.market.TempMarketCache;
import app.market.TradeEntry;
import app.prefs.KlineSettings;
import app.log.Logger2;
import app.crypto.ArrayUtil;
import com.brivelio.render.calc.KlineCalculator;
import com.melvotor.time.TimeRules;
import com.quarinex.data.ChartState;
import com.quarinex.data.Commodity;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;
import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.KlineBar;
import com.quarinex.data.KlineHead;
import com.quarinex.data.KlineInfo;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.MinuteKlineResponse;
import com.quarinex.data.NewTrendPush;
import com.quarinex.data.DebugConfig;
import com.quarinex.data.QuoteDelta;
import com.quarinex.data.QuoteRecordA;
import com.quarinex.data.QuoteSettings;
import com.quarinex.data.TradeRange;
import com.brivelio.render.level.QuoteLevel;
import com.trading.DosDateTime;
import com.trading.TradeSettings;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.state.ActivityState;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

/**
 * Kline data handler.
 * Manages chart data state, scroll position, subscriptions, and indicator calculation.
 */
public final class KlineDataManager {
    /** Reference to app session for shared state and messaging. */
    private AppSession owner;

    /** Set once history data has arrived; kline pushes are ignored before that. */
    private boolean hasData = false;
    /** Number of bars kept for drawing. */
    private int pageSize;
    /** Passed on to the realtime kline calculation. */
    private boolean pendingFlag;
    /** Index of the first visible bar. */
    public int firstIndex;
    /** Index of the last visible bar. */
    public int lastIndex;
    /** Bars and indicator series being drawn. */
    private ChartState chartData;
    /** The symbol of the kline being drawn. */
    private FuturesQuote symbolRequest;
    /** Market info of the symbol being drawn. */
    private MarketInfo symbolInfo;

    /**
     * Bar count used as the load size. parseHistoryKline sets it to the merged klineCount,
     * initCanvasPos compares klineCount against it to choose between its two positioning rules,
     * and recalcAxis steps firstIndex back by it when the window has collapsed.
     */
    private int screenLoad = 0;
    /**
     * Number of bars held. A merge of n records onto existing bars adds n - 1, because one
     * received record overlaps an existing bar; after each realtime update it takes
     * chartData.dataCount instead.
     */
    private int klineCount;
    /**
     * Horizontal drag offset, stored by setChartOffset and handed unchanged to
     * KlineCalculator.applyRealtime.
     */
    private int chartOffset = 0;
    /**
     * Largest entry of KlineSettings.removeValues, recomputed by reset and 0 when no entry is
     * above 0. initCanvasPos adds it to both indices in its cache branch and in its logged-in
     * clamp.
     */
    private int cacheOffset = 0;
    /**
     * Number of bars that fit on screen. initCanvasPos, checkKlinePosition and moveToLatest size
     * the window to it, and loadFromCache rebuilds it from the cached window as last - first + 1.
     */
    private int screenSize;
    /**
     * Width of the window recalcAxis last scanned, computed as lastIndex - firstIndex + 1 after
     * its clamping; it counts indices past dataCount that the scan skips.
     */
    private int visibleCount;
    /**
     * Mirror of the axis range, kept in the pairing every method here uses: minPrice holds
     * chartData.maxPrice and maxPrice holds chartData.minPrice. saveToCache stores both with the
     * cache entry and loadFromCache reads them back.
     */
    private double minPrice = 0.0d, maxPrice = 0.0d;
    /**
     * Window saved by recalcAxis while ActivityState.lockPosition is false and restored while it
     * is true, so a locked view keeps its position through recalculations.
     */
    private int savedFirstIndex;
    private int savedLastIndex;
    /**
     * Set by saveToCache when owner.klineType carries the 0x8900 high byte; while it is true,
     * initCanvasPos returns at once and leaves the window as it is. Within this class only the
     * no-cache path of loadFromCache clears it.
     */
    public boolean fromCache = false;

    /**
     * When true, hasCache reports no cache even if an entry exists, forcing a fresh request;
     * loadFromCache clears it after that miss, so it forces at most one miss.
     */
    public boolean cacheInvalid = false;
    /**
     * True when the last history or multi-minute response held no records. hasNoData reads it, and
     * clearNoData or a non-empty response clears it.
     */
    private boolean noData = false;
    /**
     * Set by scheduleWait. While true, kline pushes still update the quote caches but do not touch
     * the bars; a non-empty history or multi-minute response clears it.
     */
    boolean waitingRealtime = false;
    /**
     * Set when a realtime price (type 153) is processed and cleared by each successful history or
     * multi-minute parse. While set, pushes update bars even when their changeRate is not above 0.
     */
    private boolean realtimeFlag = false;
    public int cursor = 0;

    /**
     * Trading schedule that setSymbol finds for the symbol's market, possibly overridden per
     * dealer; it is handed to applyRealtime with each realtime update.
     */
    private TradeRange periodInfo = null;
    private int precision = 0;

    /**
     * Zoom value stored by setScale; loadFromCache overwrites it with the cached screenSize.
     */
    private float screenScale = 0;

    /**
     * Timer of the wait started by scheduleWait; each new call cancels the previous timer before
     * creating another, so the delay restarts.
     */
    private Timer waitTimer = null;

    /**
     * Creates kline manager bound to parent session.
     * @param ownerApp_ parent session owning this manager
     */
    public KlineDataManager(AppSession ownerApp_) {
        // Starts with 250 bars per page and an empty window: lastIndex -1 with firstIndex 0 gives
        // a width of 0. reset or loadFromCache replace this ChartState later.
        owner = ownerApp_;
        pageSize = 250;
        pendingFlag = false;
        firstIndex = 0;
        lastIndex = -1;
        chartData = null;
        chartData = new ChartState();
        cursor = 0;
    }

    /**
     * Stores an indicator range as the current axis range.
     * @param range [0=max, 1=min]
     */
    private void applyRange(double[] range) {
        // range[0] is the maximum and range[1] the minimum found by computePriceRange; when the
        // visible window held no usable values both are that method's starting values.
        chartData.maxPrice = range[0];
        chartData.minPrice = range[1];
        // Keeps the mirror pairing: minPrice gets the maximum and maxPrice the minimum, as in
        // applyBars, recalcAxis and updateRange.
        minPrice = chartData.maxPrice;
        maxPrice = chartData.minPrice;
    }

    /**
     * Copies received kline records into the bar array, starting at the given offset.
     */
    private static void fillBars(KlineBar[] bars, KlineInfo[] records, int count, int offset) {
        // Writes records[0..count-1] into bars[offset..offset+count-1], creating a bar only where
        // the slot is null. A slot already holding a bar, such as an old bar shifted there by the
        // merge, is overwritten in place, which is how the overlapping bar is refreshed. The
        // caller must size bars to at least offset + count.
        for (int i = 0; i < count; i++) {
            if (bars[offset + i] == null) {
                bars[offset + i] = new KlineBar();
            }
            KlineBar bar = bars[offset + i];
            KlineInfo record = records[i];
            // A null record leaves the slot's earlier values, or a fresh empty bar, untouched.
            if (record != null) {
                bar.time = record.time;
                bar.open = record.open;
                bar.high = record.high;
                bar.low = record.low;
                bar.close = record.close;
                // settle is filled from the record's close, since the record carries no separate
                // settle value.
                bar.settle = record.close;
                bar.volume = record.volume;
                bar.amount = record.amount;
            }
        }
    }

    /**
     * Applies a realtime quote to the current kline.
     * @param quote latest quote of the drawn symbol
     * @return false if the quote belongs to another symbol
     */
    private boolean updateKlineData(FuturesQuote quote) {
        boolean ret;
        // A quote for another instrument is refused so that it is never merged into this chart's
        // bars; the logs show both instruments and false is returned. onPushData ignores the
        // result.
        if (!quote.isDetailEqual(chartData.base)) {
            Logger2.log.info("JQuoteDataKLine",
                    "处理实时K线数据异常，原因是推送商品与当前K线商品不一致：");
            Logger2.log.info("JQuoteDataKLine", "推送商品：" + quote.getDetail().toString());
            Logger2.log.info("JQuoteDataKLine", "K线商品：" + chartData.base.getDetail().toString());
            ret = false;
        } else {
            // The base quote is refreshed first, so the calculator and later drawing see the
            // newest price.
            chartData.base.copyFrom(quote);
            // Scale derived from the market's digit count by AppSession.digitsToScale and passed
            // on to the calculator.
            int scale = AppSession.digitsToScale(symbolInfo.precision);
            KlineCalculator klineCalculator = new KlineCalculator(chartData);
            // applyRealtime updates chartData from the quote using the bar count, the window end,
            // pageSize, chartOffset, the MA periods, QuoteSettings.mode and the trading schedule.
            // Afterwards chartData.dataCount holds the bar total and newBarFlag tells whether the
            // window must move.
            klineCalculator.applyRealtime(klineCount, quote, scale, lastIndex, pageSize, chartOffset,
                    pendingFlag, KlineSettings.maPeriods, QuoteSettings.mode, periodInfo);
            // klineCount and pageSize both follow dataCount, so after a realtime update the page
            // spans every bar held.
            klineCount = chartData.dataCount;
            pageSize = chartData.dataCount;
            // With newBarFlag 1 the window is repositioned; in initCanvasPos's first branch,
            // klineCount 300 and screenSize 60 give lastIndex 299 and firstIndex 240.
            if (chartData.newBarFlag == 1) {
                initCanvasPos(klineCount, false);
            }
            // Code 440 skips this call because setIndicatorType runs recalcAxis itself for that
            // code.
            if (QuoteSettings.size != 440) {
                recalcAxis();
            }
            setIndicatorType(QuoteSettings.size);
            // Messages 6 and 89 follow each change to the bars, as they do in onPushData and
            // loadFromCache.
            ActivityProxy.showMessageId(6);
            ActivityProxy.showMessageId(89);
            ret = true;
        }
        return ret;
    }

    /**
     * Copies bars into the chart data and computes the price and volume ranges.
     */
    private boolean applyBars(KlineBar[] bars, int start, int count) {
        // chartData.bars gets a new array as long as the source, but only its first count slots
        // are filled, copied from source indices start to start + count - 1. With start above 0
        // the source would need start + count bars; every caller passes start 0.
        this.chartData.bars = null;
        this.chartData.bars = new KlineBar[bars.length];
        for (int i = 0; i < count; i++) {
            this.chartData.bars[i] = null;
            this.chartData.bars[i] = new KlineBar();
            this.chartData.bars[i].copyFrom(bars[i + start]);
        }
        // Maxima start at 0 and minima at a large value, so the first bar replaces both.
        this.chartData.maxClose = 0.0;
        this.chartData.minLow = 2.147483647E09;
        this.chartData.maxPrice = 0.0;
        this.chartData.minPrice = 2.147483647E09;
        // dataCount becomes count; recalcAxis uses it to skip indices past the data.
        this.chartData.dataCount = count;
        minPrice = this.chartData.maxPrice;
        maxPrice = this.chartData.minPrice;
        this.chartData.maxVolume = 0.0;
        this.chartData.minVolume = 2.147483647E09;
        // Clean-up runs on the source array, indexed from 0. A missing open takes the previous
        // bar's close (0 for the first bar), then missing high, low and close fall back to open,
        // high and open, and negative volume becomes 0. For example, open 0 after a close of 12.5
        // becomes 12.5, and a high of 0 then becomes 12.5 as well.
        for (int i = 0; i < count; i++) {
            if (bars[i].open <= 0.0) {
                if (i == 0) {
                    bars[i].open = 0.0;
                } else {
                    bars[i].open = bars[i - 1].close;
                }
            }
            if (bars[i].high <= 0.0) {
                bars[i].high = bars[i].open;
            }
            if (bars[i].low <= 0.0) {
                bars[i].low = bars[i].high;
            }
            if (bars[i].close <= 0.0) {
                bars[i].close = bars[i].open;
            }
            if (bars[i].volume < 0.0) {
                bars[i].volume = 0.0;
            }
            // maxClose and minLow track highs and lows, chartData.maxPrice and minPrice track
            // volume, and maxVolume and minVolume track amount; recalcAxis uses the same pairing.
            this.chartData.maxClose = Math.max(bars[i].high, this.chartData.maxClose);
            this.chartData.minLow = Math.min(bars[i].low, this.chartData.minLow);
            this.chartData.maxPrice = Math.max(bars[i].volume, this.chartData.maxPrice);
            this.chartData.minPrice = Math.min(bars[i].volume, this.chartData.minPrice);
            minPrice = this.chartData.maxPrice;
            maxPrice = this.chartData.minPrice;
            this.chartData.maxVolume = Math.max(bars[i].amount, this.chartData.maxVolume);
            this.chartData.minVolume = Math.min(bars[i].amount, this.chartData.minVolume);
        }
        // Price and volume moving averages are recomputed over the new bars with
        // KlineSettings.maPeriods.
        KlineCalculator klineCalculator = new KlineCalculator(this.chartData);
        klineCalculator.calcPriceMa(KlineSettings.maPeriods);
        klineCalculator.calcVolumeMa(KlineSettings.maPeriods);
        // The selection goes back to index 0 with value 0 after each rebuild.
        this.chartData.selected = 0;
        this.chartData.selectedValue = 0.0;
        return true;
    }

    /**
     * Checks whether usable cached kline data exists for the quote and type.
     */
    private boolean hasCache(FuturesQuote src, int type) {
        // Cache entries are keyed by commodity and 0x8900 | type, the same form toKlineType
        // produces. An entry counts only when its product is also known and cacheInvalid is false;
        // any exception is printed and treated as no cache.
        boolean ret = false;
        try {
            FuturesQuote product = MarketDataManager.instance.getProduct(src.getDetail().commodity);
            TradeEntry entry = MarketDataManager.instance.getDetail(src.getDetail().commodity, 0x8900 | type);
            if (product != null && entry != null && !cacheInvalid) {
                ret = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Parses a history kline response and merges it with the bars already loaded.
     */
    private boolean parseHistoryKline(DataInputStream src_, JQuoteClientHead head_) {
        // Returns false when the header cannot be read or the instrument does not match, and true
        // for an empty response or a completed merge; onPushData subscribes pushes only on true.
        KlineHead klineHead = new KlineHead();
        boolean ret = false;
        try {
            klineHead.read(src_);
        } catch (IOException ex) {
            return ret;
        }
        // Each kline record takes 28 bytes.
        int count = (head_.dataLength - 15 - klineHead.size()) / 28;
        // The bytes left after the 15 subtracted from dataLength and the kline header give the
        // record count; dataLength 15 + size + 280 gives 10 records, and a remainder under 28
        // bytes is dropped. A count of 0 or less marks the response empty and still returns true.
        if (count <= 0) {
            noData = true;
            Logger2.log.info("JQuoteDataKLine", "History Kline>> No kline, return;");
            ret = true;
        } else {
            Logger2.log.info("JQuoteDataKLine", "History Kline return number:>>" + count);
            noData = false;
            // A non-empty reply ends any wait started by scheduleWait, so pushes may again update
            // bars.
            waitingRealtime = false;
            // Records are merged only when the header's commodity matches both the requested
            // symbol and the chart's base; otherwise nothing past the header is read.
            if (klineHead.head.matches(symbolRequest.getDetail().commodity)
                    && klineHead.head.matches(chartData.base.getDetail().commodity)) {
                // requestId 1 selects the branch that writes records after the loaded bars; any
                // other value places them before the loaded bars.
                int fetchMode = head_.head.requestId;
                int oldCount = this.klineCount;
                KlineInfo[] records = new KlineInfo[count];
                for (int i = 0; i < count; i++) {
                    records[i] = new KlineInfo();
                    records[i].read(src_);
                }
                // The header's period code is mapped by toKlineType and shared with the session,
                // whose klineType later drives requests and the cache key.
                chartData.period = toKlineType(klineHead.type);
                owner.klineType = chartData.period;
                // With bars already loaded, one received record overlaps an existing bar, hence
                // count - 1: 250 loaded plus 30 received gives 279.
                if (this.klineCount > 0) {
                    this.klineCount = this.klineCount + count - 1;
                } else {
                    this.klineCount += count;
                }
                // screenLoad and pageSize both become the full count, so initCanvasPos's first
                // branch (klineCount > screenLoad) cannot run from here and start below stays 0.
                screenLoad = this.klineCount;
                KlineBar[] bars = null;
                int newCount = this.klineCount;
                pageSize = newCount;
                int offset;
                // With no series yet, arrays of the new size are allocated and the records go to
                // index 0 of a new bar array.
                if (chartData.priceSeries[0] == null) {
                    chartData.priceSeries[0] = new double[newCount];
                    chartData.priceSeries[1] = new double[newCount];
                    chartData.priceSeries[2] = new double[newCount];
                    chartData.priceSeries[3] = new double[newCount];
                    chartData.priceSeries[4] = new double[newCount];
                    chartData.volumeSeries[0] = new double[newCount];
                    chartData.volumeSeries[1] = new double[newCount];
                    offset = 0;
                } else if (oldCount > 0) {
                    if (fetchMode != 1) {
                        // Older bars: the loaded bars move behind the new ones.
                        int length = chartData.bars.length;
                        double[] oldSeries0 = chartData.priceSeries[0];
                        double[] oldSeries1 = chartData.priceSeries[1];
                        double[] oldSeries2 = chartData.priceSeries[2];
                        double[] oldSeries3 = chartData.priceSeries[3];
                        double[] oldSeries4 = chartData.priceSeries[4];
                        double[] oldVolume0 = chartData.volumeSeries[0];
                        double[] oldVolume1 = chartData.volumeSeries[1];
                        // Old bars and series shift right by count - 1, so the last received
                        // record lands on the old first bar: 250 old and 30 new give 279 slots,
                        // old data at 29 to 278 and records at 0 to 29. The shift fits only when
                        // chartData.bars.length is at most the previous klineCount.
                        int target = count - 1;
                        bars = new KlineBar[newCount];
                        // KlineBar objects move by reference, so fillBars overwrites the shared
                        // first bar in place.
                        System.arraycopy(chartData.bars, 0, bars, target, length);
                        // Each series array is rebuilt at the new size and shifted the same way,
                        // keeping series index i aligned with bar i.
                        chartData.priceSeries[0] = null;
                        chartData.priceSeries[0] = new double[newCount];
                        System.arraycopy(oldSeries0, 0, chartData.priceSeries[0], target, length);
                        chartData.priceSeries[1] = null;
                        chartData.priceSeries[1] = new double[newCount];
                        System.arraycopy(oldSeries1, 0, chartData.priceSeries[1], target, length);
                        chartData.priceSeries[2] = null;
                        chartData.priceSeries[2] = new double[newCount];
                        System.arraycopy(oldSeries2, 0, chartData.priceSeries[2], target, length);
                        chartData.priceSeries[3] = null;
                        chartData.priceSeries[3] = new double[newCount];
                        System.arraycopy(oldSeries3, 0, chartData.priceSeries[3], target, length);
                        chartData.priceSeries[4] = null;
                        chartData.priceSeries[4] = new double[newCount];
                        System.arraycopy(oldSeries4, 0, chartData.priceSeries[4], target, length);
                        chartData.volumeSeries[0] = null;
                        chartData.volumeSeries[0] = new double[newCount];
                        System.arraycopy(oldVolume0, 0, chartData.volumeSeries[0], target, length);
                        chartData.volumeSeries[1] = null;
                        chartData.volumeSeries[1] = new double[newCount];
                        System.arraycopy(oldVolume1, 0, chartData.volumeSeries[1], target, length);
                        offset = 0;
                    } else {
                        // Newer bars: they replace the last loaded bar and follow it.
                        int length = chartData.bars.length;
                        double[] oldSeries0 = chartData.priceSeries[0];
                        double[] oldSeries1 = chartData.priceSeries[1];
                        double[] oldSeries2 = chartData.priceSeries[2];
                        double[] oldSeries3 = chartData.priceSeries[3];
                        double[] oldSeries4 = chartData.priceSeries[4];
                        double[] oldVolume0 = chartData.volumeSeries[0];
                        double[] oldVolume1 = chartData.volumeSeries[1];
                        bars = new KlineBar[newCount];
                        // All old bars but the last are kept at the front; the last slot is
                        // written by the first received record: 250 old and 5 new give 254 slots,
                        // old data at 0 to 248 and records at 249 to 253.
                        System.arraycopy(chartData.bars, 0, bars, 0, length - 1);
                        chartData.priceSeries[0] = null;
                        chartData.priceSeries[0] = new double[newCount];
                        System.arraycopy(oldSeries0, 0, chartData.priceSeries[0], 0, length - 1);
                        chartData.priceSeries[1] = null;
                        chartData.priceSeries[1] = new double[newCount];
                        System.arraycopy(oldSeries1, 0, chartData.priceSeries[1], 0, length - 1);
                        chartData.priceSeries[2] = null;
                        chartData.priceSeries[2] = new double[newCount];
                        System.arraycopy(oldSeries2, 0, chartData.priceSeries[2], 0, length - 1);
                        chartData.priceSeries[3] = null;
                        chartData.priceSeries[3] = new double[newCount];
                        System.arraycopy(oldSeries3, 0, chartData.priceSeries[3], 0, length - 1);
                        chartData.priceSeries[4] = null;
                        chartData.priceSeries[4] = new double[newCount];
                        System.arraycopy(oldSeries4, 0, chartData.priceSeries[4], 0, length - 1);
                        chartData.volumeSeries[0] = null;
                        chartData.volumeSeries[0] = new double[newCount];
                        System.arraycopy(oldVolume0, 0, chartData.volumeSeries[0], 0, length - 1);
                        chartData.volumeSeries[1] = null;
                        chartData.volumeSeries[1] = new double[newCount];
                        System.arraycopy(oldVolume1, 0, chartData.volumeSeries[1], 0, length - 1);
                        // offset is the slot of the replaced last bar, where fillBars starts
                        // writing.
                        offset = length - 1;
                    }
                } else {
                    // Series exist but no bars were counted before, so the records fill a new
                    // array from 0.
                    offset = 0;
                }
                // Only the paths without a shift reach here; a shifted array is already sized and
                // fillBars creates bars for its null slots.
                if (bars == null) {
                    bars = new KlineBar[this.klineCount];
                    for (int i = 0; i < this.klineCount; i++) {
                        bars[i] = new KlineBar();
                    }
                }
                Logger2.log.info("JQuoteDataKLine",
                        "k线数据整合 >>数量" + offset + "/" + count + "/" + this.klineCount);
                fillBars(bars, records, count, offset);
                // The last bar's close and volume become the reference values, with the change
                // reset to 0.
                if (this.klineCount > 0) {
                    chartData.lastClose = bars[bars.length - 1].close;
                    chartData.lastVolume = bars[bars.length - 1].volume;
                    chartData.lastChange = 0.0;
                }
                // pageSize was just set to klineCount, so visible never exceeds it, start stays 0
                // and applyBars copies every bar.
                int start = 0;
                int visible = this.klineCount;
                if (visible > pageSize) {
                    start = visible - pageSize;
                    visible = pageSize;
                }
                Logger2.log.info("JQuoteDataKLine",
                        "处理画历史视图所需要的数据及参数>>" + start + "/" + pageSize + "/" + this.klineCount);
                applyBars(bars, start, this.klineCount);
                // minPrice is set again from chartData.maxPrice, which applyBars left holding the
                // largest volume.
                minPrice = chartData.maxPrice;
                // Prepending repositions the window for the visible count; appending repositions
                // only when more than one record arrived, since a single record just refreshes the
                // overlapping last bar.
                if (fetchMode != 1) {
                    initCanvasPos(visible, false);
                } else if (count > 1) {
                    initCanvasPos(this.klineCount, true);
                }
                // The indicator is recomputed, then recalcAxis runs unless the code is 440, which
                // runs it inside setIndicatorType; moveToLatest then shows the newest bars when at
                // least a screen of them exists.
                setIndicatorType(QuoteSettings.size);
                if (QuoteSettings.size != 440) {
                    recalcAxis();
                }
                moveToLatest();
                ActivityProxy.showMessageId(87);
                return true;
            }
            // A mismatched instrument is logged with both the chart's and the requested commodity,
            // and false is returned without reading the records.
            Logger2.log.warn("History Kline>> not the same symbol, return. src1:"
                    + chartData.base.getDetail().commodity.toString() + ", src2:"
                    + symbolRequest.getDetail().commodity.toString() + "dst:" + klineHead.head.toString());
            ret = false;
        }
        return ret;
    }

    /**
     * Parses a multi-minute or multi-day kline response and merges it with the bars already loaded.
     */
    private boolean parseMinuteKline(DataInputStream src_, JQuoteClientHead head_) {
        Logger2.log.debug("JQuoteDataKLine", "responseMinutesKLine()");
        // This reply has a fixed header of DebugConfig.codeLength + 2 + 9 bytes, which replaces
        // the kline header size in the record count below.
        MinuteKlineResponse response = new MinuteKlineResponse();
        boolean ret = false;
        try {
            response.read(src_);
        } catch (IOException ex) {
            return ret;
        }
        // Each kline record takes 28 bytes.
        int count = (head_.dataLength - 15 - (DebugConfig.codeLength + 2 + 9)) / 28;
        // Same count rule as parseHistoryKline; 0 or fewer records set noData and return true.
        if (count <= 0) {
            noData = true;
            Logger2.log.info("JQuoteDataKLine", "多分钟/多日K线：K线数量为：" + count + ", 不处理！");
            ret = true;
        } else {
            noData = false;
            waitingRealtime = false;
            Instrument detail = symbolRequest.getDetail();
            if (response.commodity.matches(detail.commodity)
                    && response.commodity.matches(chartData.base.getDetail().commodity)) {
                int fetchMode = head_.head.requestId;
                int oldCount = this.klineCount;
                KlineInfo[] records = new KlineInfo[count];
                for (int i = 0; i < count; i++) {
                    records[i] = new KlineInfo();
                    records[i].read(src_);
                }
                // kind 1 gives code 7 for 120 minutes, 8 for 240 and 9 for any other minute count;
                // any other kind gives 12. toKlineType turns these into 0x8907, 0x8908, 0x8909 and
                // 0x890C, and requestLatest turns each code back into the matching request
                // arguments.
                int type = response.kind == 1 ? response.minutes == 120 ? 7 : response.minutes == 240 ? 8 : 9 : 12;
                chartData.period = toKlineType(type);
                owner.klineType = chartData.period;
                // Same one-bar overlap as parseHistoryKline. Unlike that method, screenLoad is not
                // updated here, so a later initCanvasPos may take its first branch once klineCount
                // exceeds the earlier screenLoad.
                if (this.klineCount > 0) {
                    this.klineCount = this.klineCount + count - 1;
                } else {
                    this.klineCount += count;
                }
                int newCount = this.klineCount;
                pageSize = newCount;
                int offset;
                KlineBar[] bars;
                // No series yet: allocate them and write the records into a new bar array from 0.
                if (chartData.priceSeries[0] == null) {
                    chartData.priceSeries[0] = new double[newCount];
                    chartData.priceSeries[1] = new double[newCount];
                    chartData.priceSeries[2] = new double[newCount];
                    chartData.priceSeries[3] = new double[newCount];
                    chartData.priceSeries[4] = new double[newCount];
                    chartData.volumeSeries[0] = new double[newCount];
                    chartData.volumeSeries[1] = new double[newCount];
                    offset = 0;
                    bars = null;
                } else if (oldCount > 0) {
                    if (fetchMode != 1) {
                        // Older bars: the loaded bars move behind the new ones.
                        int length = chartData.bars.length;
                        double[] oldSeries0 = chartData.priceSeries[0];
                        double[] oldSeries1 = chartData.priceSeries[1];
                        double[] oldSeries2 = chartData.priceSeries[2];
                        double[] oldSeries3 = chartData.priceSeries[3];
                        double[] oldSeries4 = chartData.priceSeries[4];
                        double[] oldVolume0 = chartData.volumeSeries[0];
                        double[] oldVolume1 = chartData.volumeSeries[1];
                        // Same right shift by count - 1 as in parseHistoryKline, with the last
                        // received record landing on the old first bar.
                        int target = count - 1;
                        bars = new KlineBar[newCount];
                        System.arraycopy(chartData.bars, 0, bars, target, length);
                        chartData.priceSeries[0] = null;
                        chartData.priceSeries[0] = new double[newCount];
                        System.arraycopy(oldSeries0, 0, chartData.priceSeries[0], target, length);
                        chartData.priceSeries[1] = null;
                        chartData.priceSeries[1] = new double[newCount];
                        System.arraycopy(oldSeries1, 0, chartData.priceSeries[1], target, length);
                        chartData.priceSeries[2] = null;
                        chartData.priceSeries[2] = new double[newCount];
                        System.arraycopy(oldSeries2, 0, chartData.priceSeries[2], target, length);
                        chartData.priceSeries[3] = null;
                        chartData.priceSeries[3] = new double[newCount];
                        System.arraycopy(oldSeries3, 0, chartData.priceSeries[3], target, length);
                        chartData.priceSeries[4] = null;
                        chartData.priceSeries[4] = new double[newCount];
                        System.arraycopy(oldSeries4, 0, chartData.priceSeries[4], target, length);
                        chartData.volumeSeries[0] = null;
                        chartData.volumeSeries[0] = new double[newCount];
                        System.arraycopy(oldVolume0, 0, chartData.volumeSeries[0], target, length);
                        chartData.volumeSeries[1] = null;
                        chartData.volumeSeries[1] = new double[newCount];
                        System.arraycopy(oldVolume1, 0, chartData.volumeSeries[1], target, length);
                        offset = 0;
                    } else {
                        // Newer bars: they replace the last loaded bar and follow it.
                        int length = chartData.bars.length;
                        double[] oldSeries0 = chartData.priceSeries[0];
                        double[] oldSeries1 = chartData.priceSeries[1];
                        double[] oldSeries2 = chartData.priceSeries[2];
                        double[] oldSeries3 = chartData.priceSeries[3];
                        double[] oldSeries4 = chartData.priceSeries[4];
                        double[] oldVolume0 = chartData.volumeSeries[0];
                        double[] oldVolume1 = chartData.volumeSeries[1];
                        bars = new KlineBar[newCount];
                        // Same tail overlap as in parseHistoryKline: the first received record
                        // takes the slot of the last old bar.
                        System.arraycopy(chartData.bars, 0, bars, 0, length - 1);
                        chartData.priceSeries[0] = null;
                        chartData.priceSeries[0] = new double[newCount];
                        System.arraycopy(oldSeries0, 0, chartData.priceSeries[0], 0, length - 1);
                        chartData.priceSeries[1] = null;
                        chartData.priceSeries[1] = new double[newCount];
                        System.arraycopy(oldSeries1, 0, chartData.priceSeries[1], 0, length - 1);
                        chartData.priceSeries[2] = null;
                        chartData.priceSeries[2] = new double[newCount];
                        System.arraycopy(oldSeries2, 0, chartData.priceSeries[2], 0, length - 1);
                        chartData.priceSeries[3] = null;
                        chartData.priceSeries[3] = new double[newCount];
                        System.arraycopy(oldSeries3, 0, chartData.priceSeries[3], 0, length - 1);
                        chartData.priceSeries[4] = null;
                        chartData.priceSeries[4] = new double[newCount];
                        System.arraycopy(oldSeries4, 0, chartData.priceSeries[4], 0, length - 1);
                        chartData.volumeSeries[0] = null;
                        chartData.volumeSeries[0] = new double[newCount];
                        System.arraycopy(oldVolume0, 0, chartData.volumeSeries[0], 0, length - 1);
                        chartData.volumeSeries[1] = null;
                        chartData.volumeSeries[1] = new double[newCount];
                        System.arraycopy(oldVolume1, 0, chartData.volumeSeries[1], 0, length - 1);
                        offset = length - 1;
                    }
                } else {
                    offset = 0;
                    bars = null;
                }
                // Paths without a shift get a fresh array of empty bars sized to the new count.
                if (bars == null) {
                    bars = new KlineBar[this.klineCount];
                    for (int i = 0; i < this.klineCount; i++) {
                        bars[i] = new KlineBar();
                    }
                }
                Logger2.log.info("JQuoteDataKLine",
                        "多分钟/多日线-K线数据整合 >>数量" + count + "/" + this.klineCount);
                fillBars(bars, records, count, offset);
                // bars has been allocated by this point, so the block runs for every matched
                // response.
                if (bars != null) {
                    if (this.klineCount > 0) {
                        chartData.lastClose = bars[bars.length - 1].close;
                        chartData.lastVolume = bars[bars.length - 1].volume;
                        chartData.lastChange = 0.0;
                    }
                    // As in parseHistoryKline, pageSize equals klineCount here, so start stays 0.
                    int start = 0;
                    int visible = this.klineCount;
                    if (visible > pageSize) {
                        start = visible - pageSize;
                        visible = pageSize;
                    }
                    applyBars(bars, start, this.klineCount);
                    minPrice = chartData.maxPrice;
                    // Prepending repositions for the visible count; appending repositions only for
                    // more than one record.
                    if (fetchMode != 1) {
                        initCanvasPos(visible, false);
                    } else if (count > 1) {
                        initCanvasPos(this.klineCount, true);
                    }
                    setIndicatorType(QuoteSettings.size);
                    if (QuoteSettings.size != 440) {
                        recalcAxis();
                    }
                    moveToLatest();
                    ActivityProxy.showMessageId(87);
                }
                return true;
            }
            // A reply for a different instrument is dropped and false is returned.
            Logger2.log.info("JQuoteDataKLine",
                    "多分钟/多日K线：得到的商品数据不是当前的商品，丢弃不要");
            ret = false;
        }
        return ret;
    }

    /**
     * Maps a period code (or an already mapped kline type) to the kline type.
     * @return kline type, -1 if unknown
     */
    private static int toKlineType(int type) {
        // Codes of 100 or more are treated as kline types: the thirteen listed values are returned
        // as they are, and any other becomes 10 and so maps to 35082. Codes 1 to 12 and 20 become
        // 0x8900 plus the code (5 gives 35077, 20 gives 35092); any other code gives -1.
        if (type >= 100) {
            switch (type) {
                case 35073:
                case 35074:
                case 35075:
                case 35076:
                case 35077:
                case 35078:
                case 35079:
                case 35080:
                case 35081:
                case 35082:
                case 35083:
                case 35084:
                case 35092:
                    return type;
                default:
                    type = 10;
                    break;
            }
        }
        int klineType = -1;
        switch (type) {
            case 1:
                klineType = 35073;
                break;
            case 2:
                klineType = 35074;
                break;
            case 3:
                klineType = 35075;
                break;
            case 4:
                klineType = 35076;
                break;
            case 5:
                klineType = 35077;
                break;
            case 6:
                klineType = 35078;
                break;
            case 7:
                klineType = 35079;
                break;
            case 8:
                klineType = 35080;
                break;
            case 9:
                klineType = 35081;
                break;
            case 10:
                klineType = 35082;
                break;
            case 11:
                klineType = 35083;
                break;
            case 12:
                klineType = 35084;
                break;
            case 20:
                klineType = 35092;
                break;
            default:
                break;
        }
        type = klineType;
        return type;
    }

    /**
     * Subscribes pushes for the drawn symbol and, if set, the session's subscribed commodity.
     */
    private void subscribeKline() {
        // When the quote list is visible, its commodity is subscribed in the same call as the
        // drawn symbol; onPushData forwards pushes matching that commodity to the list.
        if (owner.quoteList.isVisible()) {
            Commodity[] commodities = new Commodity[2];
            commodities[0] = new Commodity();
            commodities[0].copyFrom(symbolRequest.getDetail().commodity);
            commodities[1] = new Commodity();
            commodities[1].copyFrom(owner.quoteList.getCommodity());
            owner.subscribeQuotes(commodities, 1);
        } else {
            Commodity[] commodities = {new Commodity()};
            commodities[0].copyFrom(symbolRequest.getDetail().commodity);
            owner.subscribeQuotes(commodities, 1);
        }
    }

    /**
     * Resets kline network state and local chart buffers.
     */
    public final void reset() {
        // Builds a fresh chart and symbol from TempMarketCache's current quote; setSymbol is given
        // -1, so the market's own type is used to look up the schedule.
        pendingFlag = false;
        firstIndex = 0;
        lastIndex = -1;
        chartData = null;
        chartData = new ChartState();
        symbolRequest = null;
        symbolRequest = new FuturesQuote();
        symbolRequest.copyFrom(TempMarketCache.getInstance().getCurrent());
        chartData.base.copyFrom(symbolRequest);
        // setSymbol changes only periodInfo, precision and symbolInfo, so the ChartState
        // replacement below keeps its results.
        setSymbol(symbolRequest, (short) -1);
        klineCount = 0;
        firstIndex = 0;
        lastIndex = -1;

        // cacheOffset restarts at 0 and grows to the largest removeValues entry, so entries of 0
        // or less are ignored; entries 3, 7 and 5 give 7.
        cacheOffset = 0;
        // The chart is replaced a second time and given the symbol again, with no bars and a last
        // close of 0.
        chartData = null;
        chartData = new ChartState();

        chartData.base.copyFrom(symbolRequest);
        chartData.dataCount = 0;
        chartData.lastClose = 0;

        for (int i = 0; i < KlineSettings.removeValues.length; i++) {
            if (KlineSettings.removeValues[i] > cacheOffset) {
                cacheOffset = KlineSettings.removeValues[i];
            }
        }

    }

    /**
     * Requests the newest bars of the current symbol in the session's cycle (owner.klineType, day
     * when none): from the cache plus the bars after it, or else a fresh chart of the latest 250
     * bars, asked the way loadFromCache asks.
     */
    public final synchronized void requestLatest() {
        // Only the low byte of the session's kline type is kept, turning a stored type such as
        // 0x8907 back into code 7.
        int type = owner.klineType & 0xff;
        if (type == 0) {
            type = 10;
        }
        // A usable cache ends the call; loadFromCache has already restored the chart and asked for
        // the later bars.
        if (loadFromCache(TempMarketCache.getInstance().getCurrent(), type)) {
            return;
        }
        // Without a cache the chart is cleared and hasData dropped, so pushes are ignored until
        // the new reply arrives.
        reset();
        hasData = false;
        // The first two arguments match the kind and minute values that parseMinuteKline maps back
        // to these codes: (1, 120) for 7, (1, 240) for 8, (1, QuoteSettings.mode) for 9 and (0,
        // QuoteSettings.mode) for 12. Every form asks for 250 bars.
        if (type == 7) {
            owner.requestKline(1, 120, 250, 0, precision, 0);
        } else if (type == 8) {
            owner.requestKline(1, 240, 250, 0, precision, 0);
        } else if (type == 9) {
            owner.requestKline(1, QuoteSettings.mode, 250, 0, precision, 0);
        } else if (type == 12) {
            owner.requestKline(0, QuoteSettings.mode, 250, 0, precision, 0);
        } else {
            owner.requestKline(type, 250, 0, precision, 0);
        }
    }

    /**
     * Sets current screen scale value for chart pan/zoom.
     * @param scale_ screen scaling factor
     */
    public final void setScale(float scale_) {
        screenScale = scale_;
    }

    /**
     * Chooses and computes the active indicator series.
     * @param indicatorType_ indicator code (440 to 460)
     */
    public final void setIndicatorType(int indicatorType_) {
        // The code is stored in QuoteSettings.size first, and updateRange, updateKlineData,
        // loadFromCache and the parsers read it there; an unknown code is stored but computes
        // nothing.
        try {
            QuoteSettings.size = indicatorType_;
            KlineCalculator klineCalculator = new KlineCalculator(chartData);
            switch (indicatorType_) {
                // Code 440 recalculates the axis before computing its series and keeps the range
                // recalcAxis produced, without calling applyRange.
                case 440: {
                    recalcAxis();
                    klineCalculator.calcSeries440();
                }
                break;
                // Each other code computes its series, then sets the axis to that series' range
                // over the visible window. The second argument is the number of rows scanned, for
                // example 3 for 441, 1 for 449 and 5 for 450.
                case 441: {
                    klineCalculator.calcSeries441();
                    applyRange(computePriceRange(chartData.series441, 3));
                }
                break;
                case 442: {
                    klineCalculator.calcSeries442();
                    applyRange(computePriceRange(chartData.series442, 3));
                }
                break;
                case 443: {
                    klineCalculator.calcSeries443();
                    applyRange(computePriceRange(chartData.series443, 2));
                }
                break;
                case 444: {
                    klineCalculator.calcSeries444();
                    applyRange(computePriceRange(chartData.series444, 2));
                }
                break;
                case 445: {
                    klineCalculator.calcSeries445();
                    applyRange(computePriceRange(chartData.series445, 2));
                }
                break;
                case 446: {
                    klineCalculator.calcSeries446();
                    applyRange(computePriceRange(chartData.series446, 3));
                }
                break;
                case 447: {
                    klineCalculator.calcSeries447();
                    applyRange(computePriceRange(chartData.series447, 3));
                }
                break;
                case 448: {
                    klineCalculator.calcSeries448();
                    applyRange(computePriceRange(chartData.series448, 2));
                }
                break;
                case 449: {
                    klineCalculator.calcSeries449();
                    applyRange(computePriceRange(chartData.series449, 1));
                }
                break;
                case 450: {
                    klineCalculator.calcSeries450();
                    applyRange(computePriceRange(chartData.series450, 5));
                }
                break;
                case 451: {
                    klineCalculator.calcSeries451();
                    applyRange(computePriceRange(chartData.series451, 4));
                }
                break;
                case 452: {
                    klineCalculator.calcSeries452();
                    applyRange(computePriceRange(chartData.series452, 2));
                }
                break;
                case 453: {
                    klineCalculator.calcSeries453();
                    applyRange(computePriceRange(chartData.series453, 2));
                }
                break;
                case 454: {
                    klineCalculator.calcSeries454();
                    applyRange(computePriceRange(chartData.series454, 2));
                }
                break;
                case 455: {
                    klineCalculator.calcSeries455();
                    applyRange(computePriceRange(chartData.series455, 2));
                }
                break;
                case 456: {
                    klineCalculator.calcSeries456();
                    applyRange(computePriceRange(chartData.series456, 2));
                }
                break;
                case 457: {
                    klineCalculator.calcSeries457();
                    applyRange(computePriceRange(chartData.series457, 3));
                }
                break;
                case 458: {
                    klineCalculator.calcSeries458();
                    applyRange(computePriceRange(chartData.series458, 2));
                }
                break;
                case 459: {
                    klineCalculator.calcSeries459();
                    applyRange(computePriceRange(chartData.series459, 2));
                }
                break;
                case 460: {
                    klineCalculator.calcSeries460();
                    applyRange(computePriceRange(chartData.series460, 2));
                }
                break;
                default: {
                }
            }

        } catch (Exception ex) {

            // A failure in any calculation is printed and the call returns normally.
            ex.printStackTrace();
        }

    }

    /**
     * Computes the max/min of the series over the visible range.
     * @param getSeries src series data
     * @param seriesNum number of series rows to scan
     * @return double[] contains max/min values
     */
    private double[] computePriceRange(final double[][] getSeries,
    		final int seriesNum) {
    	// Index 0 holds the running maximum and index 1 the running minimum; both start at fixed
    	// values that come back unchanged when nothing qualifies.
    	double[] MaxAndArrow = new double[] { -1.879048193E09, 2.147483647E09 };
        int maxRun = seriesNum;
        // A null table or first row, an empty window, a negative firstIndex or a window past the
        // end of row 0 returns the starting pair. Only row 0's length is checked, so the other
        // scanned rows must be at least as long.
        if (getSeries == null || getSeries[0] == null) {
            return MaxAndArrow;
        }
        int iPriceArraySize = getSeries.length;
        int start = firstIndex;
        int end = lastIndex + 1;
        if (start >= end || start < 0 || end > getSeries[0].length) {
            return MaxAndArrow;
        }
        // Scans seriesNum rows over indices firstIndex to lastIndex; 3 rows and a window from 10
        // to 19 give 30 values.
        for (int v = 0; v < maxRun && v <= iPriceArraySize; v++) {
            for (int n = start; n < end; n++) {
                // Values equal to 2.147483647E09 or exactly 0 are skipped and never affect the
                // range.
                if (getSeries[v][n] != 2.147483647E09 && getSeries[v][n] != 0) {
                    if (MaxAndArrow[0] < getSeries[v][n]) {
                        MaxAndArrow[0] = getSeries[v][n];
                    }

                    if (MaxAndArrow[1] > getSeries[v][n]) {
                        MaxAndArrow[1] = getSeries[v][n];
                    }

                }
            }
        }
        return MaxAndArrow;
    }

    /**
     * Initializes current visible window positions.
     * @param klineCount_ number of bars used when the window is moved to the end
     * @param multiLine_ true to always take the cache/less-data path
     */
    public final void initCanvasPos(final int klineCount_,
            final boolean multiLine_) {
        // While the chart is marked as restored from cache, the window is left as it is.
        if (fromCache) {
            return;
        }
        Logger2.log.debug(
                "JQuoteDataKLine",
                "initCanvasPos(), Number: " + klineCount
                        + ", ScreenLoad: " + screenLoad
                        + ", CurrentScreen: " + screenSize);
        // The old window is captured first, so the tests below use it while the fields are being
        // reassigned.
        final int FirstIndex = firstIndex, LastIndex = lastIndex;
        // This branch reads the klineCount field, not the parameter, and runs only when more bars
        // are held than screenLoad and multiLine_ is false.
        if (klineCount > screenLoad && !multiLine_) {
            Logger2.log.debug("JQuoteDataKLine",
                  "[Before assignment] -More Datas>>First: " + firstIndex
                        + ", Last: " + lastIndex);
            // Calculate visible items
            int visibleItems = LastIndex - FirstIndex + 1;
            // 如果显示的数据量等于一屏显示的数据量则不改变界面上的firstIndex与lastIndex
            final boolean rebuildIndex = (visibleItems != screenSize)
                    || (LastIndex >= klineCount);
            // The window is pinned to the end only when its width differs from screenSize or it
            // ends past the data; klineCount 300 and screenSize 60 give first 240 and last 299.
            if (rebuildIndex && klineCount > 0) {
                lastIndex = klineCount - 1;
                firstIndex = klineCount - screenSize;
            }
            Logger2.log.debug("JQuoteDataKLine", "-More Datas>>First: "
                + firstIndex + ", Last: " + lastIndex);
        } else {
            Logger2.log.debug("JQuoteDataKLine",
                 "[Before assignment] -Cache Or Less Datas>>First: "
                 + firstIndex + ", Last: " + lastIndex);
            // Calculate visible items
            final boolean recentItems = (LastIndex + 5 >= klineCount);
            final boolean noItems = FirstIndex <= 0 && LastIndex <= 0;
            final boolean visibleItems = (LastIndex - FirstIndex + 1)
                    != screenSize;
            // The window is pinned to end at cacheOffset + klineCount_ - 1 when it is within 5
            // bars of the end, still empty, or of the wrong width; cacheOffset 0, klineCount_ 250
            // and screenSize 60 give first 190 and last 249.
            if (recentItems || noItems || visibleItems) {
                lastIndex = cacheOffset + klineCount_ - 1;
                firstIndex = cacheOffset + klineCount_ - screenSize;
            }
            Logger2.log.debug("JQuoteDataKLine",
                "-Cache Or Less Datas>>First: "
                + firstIndex + ", Last: " + lastIndex);
        }
        // A screen wider than the data gives a negative start, clamped to 0.
        if (this.firstIndex < 0) {
            this.firstIndex = 0;
        }
        // For a logged-in user, negative lastIndex values become -1, and a window ending at or
        // past screenLoad + cacheOffset is moved to end at klineCount + cacheOffset - 1 and
        // widened to screenLoad bars, starting no lower than 0.
        if (TradeSettings.loggedIn) {
            if (lastIndex < 0) {
                lastIndex = -1;
            }
            if (lastIndex >= screenLoad + cacheOffset) {
                lastIndex = klineCount + cacheOffset - 1;
                firstIndex = lastIndex - screenLoad + 1;
                if (firstIndex < 0) {
                    firstIndex = 0;
                }
            }
        }
    }

    /**
     * Sets active symbol/product context and resolves trading period rules.
     * @param symbolRequest_ selected quote instrument
     * @param klineType_ current kline type code, -1 to follow product
     */
    public final void setSymbol(final FuturesQuote symbolRequest_,
            final short klineType_) {
        // A null quote or a market with no DataCache entry leaves periodInfo, precision and
        // symbolInfo as they were.
        if (symbolRequest_ != null) {
            MarketInfo newSym = DataCache
                    .getInstance().getEntry(
                            symbolRequest_.getDetail().commodity.market);
            // Any per-dealer override below is written to this local MarketInfo filled by
            // copyFrom, not to the object DataCache returned.
            MarketInfo oldSym = new MarketInfo();
            if (newSym == null) {
                return;
            }
            oldSym.copyFrom(newSym);

            // Only a klineType_ below 0 or equal to the market's type updates the schedule; any
            // other value changes nothing.
            if (klineType_ < 0 || klineType_ == oldSym.marketType) {
                short dealerFlag = symbolRequest_.getDealerFlag();
                int dealerCode = symbolRequest_.getDealerCode();
                periodInfo = TimeRules.findSchedule(
                        QuoteSettings.serverTime, oldSym, dealerFlag);
                // With a positive dealer code, the quote level's market info for the schedule's
                // dayOfWeek replaces the market's and the schedule is looked up again; when no
                // level exists, the first schedule stands.
                if (dealerCode > 0) {
                    int nowTimePeriodIndex = periodInfo.dayOfWeek;
                    QuoteLevel levelInstrument = owner
                            .getQuoteLevel(dealerCode);
                    if (levelInstrument != null) {
                        oldSym.copyFrom(levelInstrument
                                .getMarketInfo(nowTimePeriodIndex));
                        periodInfo = TimeRules.findSchedule(
                                QuoteSettings.serverTime, oldSym, dealerFlag);
                    }
                }
                // The schedule start time is converted to the DosDateTime form and kept in
                // precision, which every kline request then carries.
                DosDateTime tmp = new DosDateTime();
                TimeRules.fillDateTime(
                        periodInfo.startTime, tmp);
                this.precision = tmp.toDosDateTime();
                // symbolInfo gets its own MarketInfo, filled from the info the schedule was found
                // with; updateKlineData reads its precision.
                symbolInfo = null;
                symbolInfo = new MarketInfo();
                symbolInfo.copyFrom(oldSym);
            }
        }
    }

    /**
     * Restores kline data from the kline cache and requests the bars after the
     * last cached one.
     * @param src source quote
     * @param type kline period type
     * @return true if cached data was used, false otherwise
     */
    protected final synchronized boolean loadFromCache(
            final FuturesQuote src, final int type) {
        // Returns true only when the cache entry, its product, a ChartState and a positive
        // getMinLevel are all present; the session is then asked only for bars after the last
        // cached bar.
        boolean ret = false;
        if (!hasCache(src, type)) {
            // With no cache, the invalidation flag is consumed and fromCache is cleared, so
            // initCanvasPos may move the window again.
            cacheInvalid = false;
            ret = false;
            fromCache = false;
            Logger2.log.debug("JQuoteDataKLine", "没有K线缓存数据。");
        } else {
            final FuturesQuote srcRet = MarketDataManager.instance
                    .getProduct(src.getDetail().commodity);
            final TradeEntry retDetail = MarketDataManager.instance
                    .getDetail(
                            src.getDetail().commodity,
            		0x8900 | type);
            Logger2.log.debug("JQuoteDataKLine", "使用K线缓存数据，缓存商品名称："
                        + ArrayUtil.bytesToString(srcRet.getDetail().name).trim());
            // reset clears the chart and symbol before the cached state is installed, and message
            // 66 is shown before the restore.
            reset();
            ActivityProxy.showMessageId(66);
            final ChartState data = retDetail
                    .getItem();
            final int klineNumer = retDetail.getMinLevel();
            if (srcRet != null && data != null && klineNumer > 0) {
                if (symbolRequest == null) {
                    symbolRequest = new FuturesQuote();
                }
                symbolRequest.copyFrom(src);
                // The chart becomes the ChartState the entry returns, and the stored mirror range
                // is restored with it.
                chartData = data;
                minPrice = retDetail.getMinPrice();
                maxPrice = retDetail.getMaxPrice();
                // klineCount follows the cached bar array's length, or 0 when there is no array.
                klineCount = (chartData.bars != null) ? chartData.bars.length
                        : 0;
                // The cached window, getMaxLevel as first and getQuantity as last, sets screenSize
                // and the zoom; first 190 and last 249 give 60.
                firstIndex = retDetail.getMaxLevel();
                lastIndex = retDetail.getQuantity();
                screenSize = lastIndex - firstIndex + 1;
                screenScale = screenSize;
                try {
                    // If building this log line fails, the line is logged again without the array
                    // length.
                    Logger2.log.info("JQuoteDataKLine", "Cache>>first:"
                            + firstIndex + " last:" + lastIndex + " screen:"
                            + screenSize + " iDataNum:" + klineCount
                            + " length:" + chartData.bars.length);
                } catch (final Exception ex) {
                    Logger2.log
                            .info(
                                    "JQuoteDataKLine",
                                    "Cache>>first:" + firstIndex + " last:"
                                            + lastIndex + " screen:"
                                            + screenSize + " iDataNum:"
                                            + klineCount);
                }
                // The session adopts the cached period, and hasData stays false until the
                // follow-up reply arrives, so pushes do not edit the restored bars before then.
                owner.klineType = chartData.period;
                hasData = false;
                // Each branch uses requestLatest's argument form for the code but passes a count
                // of 0, the last cached bar's time and a final 1; reading that time needs at least
                // one cached bar.
                if (type == 7) {
                    owner.requestKline(
                            1, 120, 0,
                            chartData.bars[klineCount - 1].time, precision, 1);
                } else if (type == 8) {
                    owner.requestKline(
                            1, 240, 0,
                            chartData.bars[klineCount - 1].time, precision, 1);
                } else if (type == 9) {
                    owner.requestKline(
                            1, QuoteSettings.mode,
                            0,
                            chartData.bars[klineCount - 1].time,
                            precision, 1);
                } else if (type == 12) {
                    owner.requestKline(
                            0, QuoteSettings.mode,
                            0,
                            chartData.bars[klineCount - 1].time,
                            precision, 1);
                } else {
                    owner.requestKline(type, 0,
                            chartData.bars[klineCount - 1].time,
                            precision, 1);
                }
                ActivityProxy.showMessageId(6);
                ActivityProxy.showMessageId(89);
                ret = true;
            } else {
                ret = false;
            }
            // Message 96 is shown whenever a cache entry existed, whether or not it could be
            // restored.
            ActivityProxy.showMessageId(96);
            // After a restore, the axis and indicator are recomputed for the cached window; code
            // 440 again leaves recalcAxis to setIndicatorType.
            if (ret) {
                if (QuoteSettings.size != 440) {
                    recalcAxis();
                    Logger2.log.debug("JQuoteDataKLine",
                            "pressCacheKLineData()--After recalcuAixsCurScreen()");
                }
                setIndicatorType(QuoteSettings.size);
            }
        }
        return ret;
    }

    /**
     * Handles push and response packets related to kline updates.
     * @param src_ input stream containing message body
     * @param head_ parsed packet header
     * @return false only for a kline push that arrives before history data
     */
    public final boolean onPushData(DataInputStream src_,
            final JQuoteClientHead head_) {
        boolean ret = false;
        try {
            // Dispatch runs under this instance's lock, the same one requestLatest and
            // loadFromCache take, so a reply cannot be merged while a cache restore is in
            // progress.
            synchronized (this) {
                // Types 150 and 156 carry kline replies. On success both mark data present, clear
                // realtimeFlag, send messages 6, 89 and 3501 and subscribe pushes; on failure they
                // send 87.
                if (head_.head.type == 150) {
                    if (parseHistoryKline(src_, head_)) {
                        hasData = true;
                        realtimeFlag = false;
                        ActivityProxy.showMessageId(6);
                        ActivityProxy.showMessageId(89);
                        ActivityProxy.showMessageId(3501);
                        subscribeKline();
                    } else {
                        ActivityProxy.showMessageId(87);
                    }
                } else if (head_.head.type == 156) {
                    if (parseMinuteKline(src_, head_)) {
                        hasData = true;
                        realtimeFlag = false;
                        ActivityProxy.showMessageId(6);
                        ActivityProxy.showMessageId(89);
                        ActivityProxy.showMessageId(3501);
                        subscribeKline();
                    } else {
                        ActivityProxy.showMessageId(87);
                    }
                    // The pending flag is cleared after every type 156 reply that parses without
                    // an exception, matched or not.
                    ActivityState.pending = false;
                } else if (head_.head.type == 250) {
                    // Kline pushes are ignored until history data has arrived.
                    if (!hasData) {
                        // This early false still runs the finally block, so the stream is closed.
                        return false;
                    }
                    final TempMarketCache tempCache = TempMarketCache
                            .getInstance();
                    // Servers at DebugConfig.version 2 or lower send QuoteDelta records and newer
                    // ones NewTrendPush records. Both paths update the temp cache and the latest
                    // quote for the drawn symbol and forward matching rows to the quote list.
                    if (DebugConfig.version <= 2) {
                        List pushes = AppSession.parseQuoteDeltas(head_, src_);
                        int pushNum = pushes.size();
                        for (int i = 0; i < pushNum; i++) {
                            QuoteDelta push = (QuoteDelta) pushes
                                    .get(i);
                            // load kline
                            if (push.commodity.matches(symbolRequest
                                        .getDetail().commodity)) {
                                tempCache.updateFromPush(push,
                                        "[old server] kline push!");
                                if (ActivityState.latestQuote == null) {
                                    ActivityState.latestQuote = new FuturesQuote();
                                }
                                ActivityState.latestQuote
                                        .applyDelta(push);
                                // Bars change only when no wait is pending and either a realtime
                                // price has been processed or the push's changeRate is above 0;
                                // before any type 153, a push with changeRate 0 leaves the bars
                                // alone.
                                if (!waitingRealtime
                                        && (realtimeFlag || push.changeRate > 0.0F)) {
                                    updateKlineData(tempCache.getCurrent());
                                }
                            }
                            // The quote list is checked for every push, including the drawn
                            // symbol's, so one push can update both the chart and the list.
                            if (owner.quoteList
                                    .isVisible()) {
                                Commodity symbolSubscibed = owner.quoteList
                                        .getCommodity();
                                if (push.commodity
                                        .matches(symbolSubscibed)) {
                                    owner.quoteList.applyFilter(push);
                                }
                            }
                        }
                    } else {
                        // new price
                        final List newOne = AppSession.parseNewTrendPushes(head_,
                                src_);
                        for (int i = 0, c = newOne.size(); i < c; i++) {
                            final NewTrendPush push = (NewTrendPush) newOne.get(i);
                            if (push.instrument.commodity
                                    .matches(symbolRequest.getDetail().commodity)) {
                                tempCache.updateFromPush(push,
                                        "[new server] kline push!");
                                if (ActivityState.latestQuote == null) {
                                    ActivityState.latestQuote = new FuturesQuote();
                                }
                                ActivityState.latestQuote.copyFromMessage(push);
                                // Same gate as the old format: no pending wait, and a realtime
                                // price seen or a positive changeRate.
                                if (!waitingRealtime
                                        && (realtimeFlag || push.changeRate > 0.0F)) {
                                    updateKlineData(tempCache.getCurrent());
                                }
                            }
                            if (owner.quoteList
                                    .isVisible()) {
                                Commodity symbolSubscibed = owner.quoteList
                                        .getCommodity();
                                if (push.instrument.commodity
                                        .matches(symbolSubscibed)) {
                                    owner.quoteList.applyRowUpdate(push);
                                }
                            }
                        }
                    }
                    ActivityProxy.showMessageId(87);
                    ActivityProxy.showMessageId(6);
                    ActivityProxy.showMessageId(89);
                } else if (head_.head.type == 153) {
                    // A realtime price reply marks data present even without a history reply, so
                    // later pushes are accepted.
                    hasData = true;
                    final TempMarketCache tempCache = TempMarketCache
                            .getInstance();
                    if (DebugConfig.version <= 2) {
                        // old price
                        final Vector doQuotes = AppSession.parseRecordAs(
                                head_, src_, symbolRequest);
                        int iQuoteSize = doQuotes.size();
                        for (int i = 0; i < iQuoteSize; i++) {
                            QuoteRecordA doQuote = (QuoteRecordA) doQuotes
                                    .elementAt(i);
                            tempCache.updateFromRealtime(doQuote,
                                    "[old server] kline realtime price!");
                            if (ActivityState.latestQuote == null) {
                                ActivityState.latestQuote = new FuturesQuote();
                            }
                            ActivityState.latestQuote
                                    .copyFromRecordA(doQuote);
                        }
                        realtimeFlag = true;
                        doQuotes.removeAllElements();
                    } else {
                        // new price
                        final Vector newOne = AppSession.parseNewTrendPushes(
                                head_, src_);
                        for (int i = 0, c = newOne.size(); i < c; i++) {
                            final NewTrendPush push = (NewTrendPush) newOne
                                    .elementAt(i);
                            if (push.instrument.commodity
                                    .matches(symbolRequest.getDetail().commodity)) {
                                tempCache.updateFromRealtime(push,
                                        "[new server] kline realtime price!");
                                if (ActivityState.latestQuote == null) {
                                    ActivityState.latestQuote = new FuturesQuote();
                                }
                                ActivityState.latestQuote.copyFromMessage(push);
                                // In the new format only a record for the drawn symbol sets
                                // realtimeFlag.
                                realtimeFlag = true;
                            }
                            if (owner.quoteList
                                    .isVisible()) {
                                Commodity symbolSubscibed = owner.quoteList
                                        .getCommodity();
                                if (push.instrument.commodity
                                        .matches(symbolSubscibed)) {
                                    owner.quoteList.applyRowUpdate(push);
                                }
                            }
                        }
                    }
                    ActivityProxy.showMessageId(87);
                    ActivityProxy.showMessageId(6);
                    ActivityProxy.showMessageId(89);
                }
            }
            // Any other header type falls through to true without reading the stream.
            ret = true;
        } catch (final Exception ex2) {
            // A failure sends message 87, is printed, and still returns true, so only a push
            // arriving before data yields false.
            ActivityProxy.showMessageId(87);
            ex2.printStackTrace();
            ret = true;
        } finally {
            // The stream is closed on every path, so callers must not read it afterwards.
            if (null != src_) {
                try {
                    src_.close();
                } catch (final Exception ex5) {
                    ex5.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Returns the market info of the drawn symbol.
     * @return market info
     */
    public final MarketInfo getSymbolInfo() {
        return symbolInfo;
    }

    /**
     * Sets number of kline bars to load on screen load.
     * @param screenLoad_ load size
     */
    public final void setScreenLoad(final int screenLoad_) {
        this.screenLoad = screenLoad_;
    }

    /**
     * Calculates the X and Y axis values based on visible data range.
     */
    public final void recalcAxis() {
        // Unlocked, the window is saved; locked, a saved window is restored only when its end is
        // not 0, so a lock set before any save keeps the current indices.
        if (!ActivityState.lockPosition) {
            savedFirstIndex = firstIndex;
            savedLastIndex = lastIndex;
        } else if (savedLastIndex != 0) {
            firstIndex = savedFirstIndex;
            lastIndex = savedLastIndex;
        }

        // A collapsed or inverted window is reopened backwards by screenLoad; last 100 and
        // screenLoad 60 give first 40.
        if (this.firstIndex >= this.lastIndex) {
            this.firstIndex = this.lastIndex - screenLoad;
        }
        if (this.firstIndex < 0) {
            this.firstIndex = 0;
        }

        // An empty window ends at bar 40, or at klineCount when fewer bars exist; with 25 bars
        // lastIndex becomes 25, and that index is skipped by the dataCount check below.
        if (lastIndex <= 0) {
            if (klineCount >= 40) {
                lastIndex = 40;
            } else {
                lastIndex = klineCount;
            }
        }

        int start = this.firstIndex;
        int end = lastIndex + 1;
        visibleCount = end - start;
        // Ranges restart from 0 and a large value, then the mirror fields are refreshed from them
        // before the scan.
        KlineBar[] bars = chartData.bars;
        chartData.maxClose = 0.0d;
        chartData.minLow = 2.147483647E09;
        chartData.maxPrice = 0.0d;
        chartData.minPrice = 2.147483647E09;

        minPrice = chartData.maxPrice;
        maxPrice = chartData.minPrice;

        chartData.maxVolume = 0.0d;
        chartData.minVolume = 2.147483647E09;
        for (int i = start; i < end; i++) {
            // Indices at or past dataCount are skipped, so a window reaching beyond the data scans
            // only real bars.
            if (i >= chartData.dataCount) {
                continue;
            }

            // Window bars in chartData.bars are repaired in place with the same fall-backs as
            // applyBars: open from the previous close, then high, low and close from open or high.
            if (bars[i].open <= 0) {
                if (i == 0) {
                    bars[i].open = 0;
                } else {
                    bars[i].open = bars[i - 1].close;
                }
            }
            if (bars[i].high <= 0) {
                bars[i].high = bars[i].open;
            }
            if (bars[i].low <= 0) {
                bars[i].low = bars[i].high;
            }
            if (bars[i].close <= 0) {
                bars[i].close = bars[i].open;
            }
            bars[i].volume = bars[i].volume;
            if (bars[i].volume < 0) {
                bars[i].volume = 0;
            }
            // Same pairing as applyBars: highs and lows feed maxClose and minLow, volume feeds
            // chartData.maxPrice and minPrice, and amount feeds maxVolume and minVolume.
            chartData.maxClose = Math.max(bars[i].high,
                    chartData.maxClose);
            chartData.minLow = Math.min(bars[i].low, chartData.minLow);

            chartData.maxPrice = Math.max(bars[i].volume,
                    chartData.maxPrice);
            chartData.minPrice = Math.min(bars[i].volume,
                    chartData.minPrice);
            chartData.maxVolume = Math.max(bars[i].amount,
                    chartData.maxVolume);
            chartData.minVolume = Math.min(bars[i].amount,
                    chartData.minVolume);
        }

        // Modify indicator axis
        updateRange();

        // updateRange has just set the indicator range; the price axis is now widened to cover the
        // first three price series rows. An empty window's starting values cannot narrow it,
        // because they are combined through Math.max and Math.min.
        double[] MaxAndArrow = computePriceRange(chartData.priceSeries,
        		3);
        double max = MaxAndArrow[0], min = MaxAndArrow[1];
        chartData.maxClose = Math.max(max, chartData.maxClose);
        chartData.minLow = Math.min(min, chartData.minLow);
    }

    /**
     * Updates scroll offset shift used by touch drag navigation.
     * @param chartOffset_ horizontal offset shift
     */
    public final void setChartOffset(final int chartOffset_) {
        this.chartOffset = chartOffset_;
    }

    /**
     * Moves the first index so that the visible window matches the screen size.
     */
    public final void checkKlinePosition() {
        // Nothing happens with no bars, no screen size, an inverted window, or a window already
        // screenSize wide.
        final int screenSize = this.screenSize;
        final int start = this.firstIndex;
        final int end = this.lastIndex;
        final int c = this.klineCount;
        if (c <= 0 || screenSize <= 0) {
            return;
        }
        final int window = end - start + 1;
        if (window <= 0 || screenSize == window) {
            return;
        }
        // The end stays fixed and the start moves: end 299 and screenSize 60 give start 240;
        // recalcAxis then clamps a negative start to 0.
        this.firstIndex = end - screenSize + 1;
        recalcAxis();
        Logger2.log
                .info(
                        "JQuoteDataKLine",
                        "checkKlinePosition()\r\n" +
                        "K线起始位置和结束位置的差值与一屏能显示的数据不符");
    }

    /**
     * Updates requested windowed size for the kline display canvas.
     * @param size_ requested size in candlesticks
     */
    public final void setScreenSize(final int size_) {
        this.screenSize = size_;
    }

    /**
     * Moves the visible window to the latest bars.
     */
    public final void moveToLatest() {
        try {
            final int c = this.klineCount;
            final int n = this.screenSize;
            // With fewer bars than a screen the window stays where it is; 300 bars and a screen of
            // 60 give first 240 and last 299.
            if (c <= 0 || n <= 0 || c < n) {
                return;
            }
            this.lastIndex = c - 1;
            this.firstIndex = c - n;
            recalcAxis();
        } catch (final Exception ex) {
            // An exception here is logged and the window keeps whatever values it had reached.
            Logger2.log.error("JQuoteDataKLine", "指向最新一根K线时抛出异常。",ex);
        }
    }

    /**
     * Synchronizes minimum and maximum boundaries for indicator views.
     */
    public final void updateRange() {
        // Picks the axis range for the indicator code in QuoteSettings.size; the mirror fields
        // receive it in the reversed pairing.
        switch (QuoteSettings.size) {
            // Code 440 has no break: after widening the range over the two volume series rows it
            // continues into the default branch, which copies chartData's range into the mirror
            // fields.
            case 440: {
                double[] MaxAndArrow = computePriceRange(
                		chartData.volumeSeries, 2);
                double max = MaxAndArrow[0], min = MaxAndArrow[1];
                chartData.maxPrice = Math.max(max, chartData.maxPrice);
                chartData.minPrice = Math.min(min, chartData.minPrice);
            }
            default: {
                // Unknown codes and 440 only copy chartData's current range into the mirror
                // fields.
                minPrice = chartData.maxPrice;
                maxPrice = chartData.minPrice;
            }
            break;
            case 441: {
                // Each indicator code replaces the range with its own series' extremes over the
                // window when that series exists; an empty window stores computePriceRange's
                // starting values, and a series that is still null keeps the previous range.
                if (chartData.series441 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series441, 3);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 442: {
                if (chartData.series442 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series442, 3);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 443: {
                if (chartData.series443 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series443, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 444: {
                if (chartData.series444 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series444, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 445: {
                if (chartData.series445 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series445, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 446: {
                if (chartData.series446 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series446, 3);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 447: {
                if (chartData.series447 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series447, 3);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 448: {
                if (chartData.series448 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series448, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 449: {
                if (chartData.series449 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series449, 1);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 450: {
                if (chartData.series450 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series450, 5);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 451: {
                if (chartData.series451 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series451, 4);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 452: {
                if (chartData.series452 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series452, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 453: {
                if (chartData.series453 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series453, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 454: {
                if (chartData.series454 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series454, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 455: {
                if (chartData.series455 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series455, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 456: {
                if (chartData.series456 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series456, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 457: {
                if (chartData.series457 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series457, 3);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                    // Code 457 also widens its range to take in the bars' high and low extremes
                    // that recalcAxis found.
                    chartData.maxPrice = Math.max(chartData.maxPrice,
                            chartData.maxClose);
                    chartData.minPrice = Math.min(chartData.minPrice,
                            chartData.minLow);
                }
            }
            break;
            case 458: {
                if (chartData.series458 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series458, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 459: {
                if (chartData.series459 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series459, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;
            case 460: {
                if (chartData.series460 != null) {
                    double[] MaxAndArrow = computePriceRange(
                    		chartData.series460, 2);
                    minPrice = MaxAndArrow[0];
                    maxPrice = MaxAndArrow[1];
                    chartData.maxPrice = minPrice;
                    chartData.minPrice = maxPrice;
                }
            }
            break;

        }
    }

    /**
     * Retrieves current chart data state for rendering.
     * @return active chart data object
     */
    public final ChartState getChartData() {
        return chartData;
    }

    /**
     * Stores the current kline data in the kline cache.
     */
    public final void saveToCache() {
        // Nothing is stored while there is no chart.
        if (chartData != null) {
            final FuturesQuote src = chartData.base;
            // The product entry is refreshed only when the base quote's name decodes to a
            // non-empty string; the cache entry below is stored either way.
            if (!"".equals(ArrayUtil.bytesToString(src.getDetail().name))) {
                MarketDataManager.instance
                        .updateProduct(src.getDetail(), src);
            }
            Logger2.log.debug("JQuoteDataKLine",
                    "K线缓存，商品名称："
                            + ArrayUtil.bytesToString(src.getDetail().name).trim()
                            + "最新价："
                            + src.getLastPrice());
            final TradeEntry value = new TradeEntry();

            // A separate ChartState filled by copyFrom is stored, not the live chartData, together
            // with klineCount, the window and the mirror range.
            final ChartState toStore = new ChartState();
            toStore.copyFrom(chartData);

            value.update(toStore, klineCount, firstIndex, lastIndex,
                    minPrice, maxPrice);
            MarketDataManager.instance.subscribe(
                    src.getDetail(), value);
            // fromCache becomes true when the session's kline type carries the 0x8900 high byte,
            // as every value toKlineType returns except -1 does; initCanvasPos then leaves the
            // window alone.
            fromCache = ((owner.klineType & 0xff00) == 0x8900);
        }
    }

    /**
     * Retrieves immutable reference to the symbol requested currently.
     * @return tracked symbol snapshot
     */
    public final FuturesQuote getSymbolRequest() {
        return this.symbolRequest;
    }

    /**
     * Retrieves current view layout space capacity size.
     * @return view size allocation
     */
    public final int getScreenLoad() {
        return this.screenLoad;
    }

    /**
     * Retrieves the chart offset.
     * @return scroll offset length
     */
    public final int getChartOffset() {
        return this.chartOffset;
    }

    /**
     * Retrieves total length count of containing data items.
     * @return size limit
     */
    public final int getKlineCount() {
        return this.klineCount;
    }

    /**
     * Clears only the count; bars, series and window are left as they are.
     */
    protected final void resetKlineCount() {
        klineCount = 0;
    }

    /**
     * Retrieves the largest value of the kline settings' remove values.
     * @return cache offset
     */
    public final int getCacheOffset() {
        return this.cacheOffset;
    }

    public final int getScreenSize() {
        return screenSize;
    }

    public final int getVisibleCount() {
        return visibleCount;
    }

    /**
     * Returns whether the last kline response contained no bars.
     * @return no data flag status
     */
    public final boolean hasNoData() {
        return noData;
    }

    /**
     * Clears empty response data flag condition.
     */
    public final void clearNoData() {
        noData = false;
    }

    public final int getPrecision() {
        return precision;
    }

    public final float getScreenScale() {
        return screenScale;
    }

    /**
     * Sets chart data controller state into waiting realtime mode and
     * schedules a reset task after 10 seconds.
     */
    public final void scheduleWait() {
        // Marks the chart as waiting, so pushes stop changing bars until a non-empty history or
        // multi-minute reply clears the flag; a call during a pending wait restarts the 10-second
        // delay.
        waitingRealtime = true;
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        waitTimer = new Timer();
        waitTimer.schedule(new ResetWaitTask(this),
                10000L);
    }
}
