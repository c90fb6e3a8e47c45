/*
 * Tests KlineCalculator on a ChartState built by hand. Real-time quotes are applied to a 5-minute
 * series and to a day bar over one 09:00–10:15 session, and the KDJ series is checked against
 * values worked out by hand. Quotes are built through applyDelta so they carry only the fields
 * each case sets. The session range is built from the day's midnight in epoch seconds.
 */
package com.brivelio.render.calc;

import static org.junit.Assert.assertEquals;

import com.melvotor.time.TimeRules;
import com.quarinex.data.ChartState;
import com.quarinex.data.EntrustRequest;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.KlineBar;
import com.quarinex.data.QuoteDelta;
import com.quarinex.data.TradeRange;
import com.trading.DosDateTime;

import org.junit.Test;

public class KlineCalculatorTest {

    /**
     * Gives the DOS date-time of a minute on the fixed day, the same day the session range uses.
     */
    private static int dosTime(int hour, int minute) {
        DosDateTime dt = new DosDateTime();
        dt.year = 2026;
        dt.month = 12;
        dt.day = 16;
        dt.hour = hour;
        dt.minute = minute;
        return dt.toDosDateTime();
    }

    /** One session, 09:00 to 10:15, on 2026-12-16. */
    private static TradeRange morningSession() {
        DosDateTime dt = new DosDateTime();
        dt.decodeDosTime(dosTime(0, 0));
        // Epoch seconds of the day's midnight; every other time in the range is an offset from it.
        long base = TimeRules.toEpochSeconds(dt);
        TradeRange range = new TradeRange();
        range.baseTime = base;
        range.startTime = base;
        // 86399 = 24 × 3600 − 1, the last second of the day.
        range.dayEnd = base + 86399;
        // 540 × 60 = 32400 s after midnight is 09:00, and 615 × 60 = 36900 s is 10:15.
        range.openTime = base + 540 * 60;
        range.closeTime = base + 615 * 60;
        range.dayOfWeek = 3;
        EntrustRequest session = new EntrustRequest();
        session.start = range.openTime;
        session.end = range.closeTime;
        // A single session runs from open to close, so no break falls inside the day.
        range.sessions = new EntrustRequest[] { session };
        return range;
    }

    private static KlineBar bar(int time, double open, double high, double low, double close, double volume) {
        KlineBar bar = new KlineBar();
        bar.time = time;
        bar.open = open;
        bar.high = high;
        bar.low = low;
        bar.close = close;
        bar.volume = volume;
        return bar;
    }

    /**
     * Builds the quote as a feed update would, through applyDelta, with only time, last price and
     * current volume filled in.
     */
    private static FuturesQuote quote(int time, float price, long volumeNow) {
        QuoteDelta delta = new QuoteDelta();
        delta.fieldMask = 1 | 16 | 512;
        delta.hasDeal = 1;
        delta.updateTime = time;
        delta.lastPrice = price;
        delta.volumeNow = volumeNow;
        FuturesQuote quote = new FuturesQuote();
        quote.applyDelta(delta);
        return quote;
    }

    @Test
    public void quotesWithinTheCycleUpdateTheBarAndALaterCycleAppendsOne() {
        ChartState state = new ChartState();
        state.period = 35074; // 5 minutes
        // One 5-minute bar at 09:00, flat at 100, with volume 10.
        state.bars = new KlineBar[] { bar(dosTime(9, 0), 100, 100, 100, 100, 10) };
        state.dataCount = 1;
        TradeRange range = morningSession();
        // The first two average lengths are 2 and 3, checked below as priceSeries[0] and
        // priceSeries[1].
        int[] periods = { 2, 3, 0, 0, 0 };
        KlineCalculator calculator = new KlineCalculator(state);

        // 09:03 falls inside the 09:00–09:05 cycle: high becomes 102, low stays 100, close is 102,
        // volume is 10 + 5 = 15, and no bar is added.
        calculator.applyRealtime(1, quote(dosTime(9, 3), 102f, 5), 0, 0, 1, 0, false, periods, 0, range);
        assertEquals(1, state.dataCount);
        assertEquals(0, state.newBarFlag);
        assertEquals(102, state.bars[0].high, 1e-9);
        assertEquals(100, state.bars[0].low, 1e-9);
        assertEquals(102, state.bars[0].close, 1e-9);
        assertEquals(15, state.bars[0].volume, 1e-9);

        // 09:07 falls past 09:05, so a new bar opens at the cycle start 09:05 rather than at the
        // quote time, with 99 as open and close and the quote's 3 as volume.
        calculator.applyRealtime(1, quote(dosTime(9, 7), 99f, 3), 0, 0, 1, 0, false, periods, 0, range);
        assertEquals(2, state.dataCount);
        assertEquals(1, state.newBarFlag);
        KlineBar added = state.bars[1];
        assertEquals(dosTime(9, 5), added.time);
        assertEquals(99, added.open, 1e-9);
        assertEquals(99, added.close, 1e-9);
        assertEquals(3, added.volume, 1e-9);
        // averages follow the new bar: MA2 of 102 and 99, MA3 not reached yet
        assertEquals(KlineCalculator.NONE, state.priceSeries[0][0], 0);
        // MA2 on the second bar is (102 + 99) / 2 = 100.5. The first bar is too few bars for MA2,
        // and two bars are too few for MA3.
        assertEquals(100.5, state.priceSeries[0][1], 1e-9);
        assertEquals(KlineCalculator.NONE, state.priceSeries[1][1], 0);
    }

    @Test
    public void aDayBarTakesTheQuotesDayValues() {
        ChartState state = new ChartState();
        state.period = 35082; // day
        state.bars = new KlineBar[] { bar(dosTime(0, 0), 100, 101, 99, 100, 500) };
        state.dataCount = 1;
        QuoteDelta delta = new QuoteDelta();
        // Besides time, last price and current volume, this delta also sets open, high, low and
        // total volume.
        delta.fieldMask = 1 | 16 | 32 | 64 | 128 | 512 | 1024;
        delta.hasDeal = 1;
        delta.updateTime = dosTime(10, 0);
        delta.lastPrice = 102f;
        delta.openPrice = 100.5f;
        delta.highPrice = 103f;
        delta.lowPrice = 98f;
        delta.volumeNow = 4;
        delta.totalVolume = 800;
        FuturesQuote quote = new FuturesQuote();
        quote.applyDelta(delta);

        new KlineCalculator(state).applyRealtime(1, quote, 10, 0, 1, 0, false, new int[] { 5 }, 0, morningSession());

        // 10:00 is on the same day as the bar, so that bar is updated in place.
        assertEquals(1, state.dataCount);
        KlineBar day = state.bars[0];
        assertEquals(100.5, day.open, 1e-6);
        assertEquals(103, day.high, 1e-6);
        assertEquals(98, day.low, 1e-6);
        assertEquals(102, day.close, 1e-6);
        // The day bar takes the total volume 800, not 500 + 4.
        assertEquals(800, day.volume, 1e-9);
    }

    @Test
    public void kdjMatchesHandComputedValues() {
        ChartState state = new ChartState();
        state.bars = new KlineBar[] {
                bar(0, 9, 10, 8, 9, 1),   // RSV 50
                bar(0, 10, 12, 9, 12, 1), // RSV (12-8)/(12-8) = 100
                bar(0, 11, 11, 7, 8, 1)   // RSV (8-7)/(12-7) = 20
        };
        state.dataCount = 3;
        // calcSeries442 fills series442 with three rows, read here as K, D and J.
        new KlineCalculator(state).calcSeries442();
        double[] k = state.series442[0], d = state.series442[1], j = state.series442[2];
        // The first RSV is 50, so K, D and J all come out at 50.
        assertEquals(50, k[0], 1e-9);
        assertEquals(50, d[0], 1e-9);
        assertEquals(50, j[0], 1e-9);
        assertEquals(200.0 / 3, k[1], 1e-9);         // (2*50 + 100) / 3
        assertEquals(500.0 / 9, d[1], 1e-9);         // (2*50 + 66.67) / 3
        assertEquals(800.0 / 9, j[1], 1e-9);         // 3K - 2D
        assertEquals(460.0 / 9, k[2], 1e-9);         // (2*66.67 + 20) / 3
        assertEquals(1460.0 / 27, d[2], 1e-9);       // (2*55.56 + 51.11) / 3
        assertEquals(3 * 460.0 / 9 - 2 * 1460.0 / 27, j[2], 1e-9);
    }
}
