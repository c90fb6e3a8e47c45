/*
 * Tests that the K-line data manager merges day-bar history replies into the bars it has already
 * loaded. The test registers a one-session market and a current quote for commodity AB01 in the
 * shared caches, then feeds hand-encoded replies through onPushData. It checks the bar count, the
 * bar order and the replaced values after each reply, and finally the axis range once an indicator
 * is chosen.
 */
package com.brivelio.render;

import static org.junit.Assert.assertEquals;

import app.market.TempMarketCache;
import com.lorsaren.support.ActivityProxy;
import com.quarinex.data.ChartState;
import com.quarinex.data.Commodity;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;
import com.quarinex.data.IntCodec;
import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.QuoteSettings;
import com.trading.DosDateTime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KlineDataManagerTest {

    /**
     * Packs a day of the fixed year and month and a time of day into the DOS date-time int used
     * for bars and server time; day bars pass hour and minute 0.
     */
    private static int dosTime(int day, int hour, int minute) {
        DosDateTime dt = new DosDateTime();
        dt.year = 2026;
        dt.month = 12;
        dt.day = day;
        dt.hour = hour;
        dt.minute = minute;
        return dt.toDosDateTime();
    }

    /** A day K-line response (type 150): head, then 28-byte records. */
    private static void respond(KlineDataManager manager, Commodity commodity, int fetchMode, float[][] bars) {
        // The body is the commodity, the cycle fields, then one 28-byte record of seven ints per
        // bar {day, open, high, low, close, volume}; the seventh int is volume times close, e.g.
        // 50 × 101 = 5050 for the first bar.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            commodity.writeTo(out);
            out.writeByte(10); // day
            out.writeByte(0);
            out.writeInt(0);
            out.writeByte(0);
            for (float[] bar : bars) {
                out.writeInt(dosTime((int) bar[0], 0, 0));
                out.writeInt(IntCodec.encode(bar[1]));
                out.writeInt(IntCodec.encode(bar[2]));
                out.writeInt(IntCodec.encode(bar[3]));
                out.writeInt(IntCodec.encode(bar[4]));
                out.writeInt(IntCodec.encode((long) bar[5]));
                out.writeInt(IntCodec.encode((long) (bar[5] * bar[4])));
            }
        } catch (java.io.IOException e) {
            // Writing to an in-memory stream is not expected to throw, so any IOException becomes
            // a test failure.
            throw new AssertionError(e);
        }
        JQuoteClientHead head = new JQuoteClientHead();
        head.head.type = 150;
        // The request id carries the fetch mode: this test uses 1 for bars newer than the loaded
        // ones and 0 for the first load and for older bars.
        head.head.requestId = fetchMode;
        head.dataLength = 15 + bytes.size();
        manager.onPushData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), head);
    }

    /** Newer bars replace the last loaded bar and follow it; older bars go before the loaded ones. */
    @Test
    public void historyResponsesMergeWithTheLoadedBars() {
        // Gives ActivityProxy a screen to report to while the manager handles replies.
        ActivityProxy.activity = Robolectric.buildActivity(StandInHostActivity.class).get();
        // Now is 09:10 on the 16th, which lies inside the session set below (540 to 600 minutes
        // after midnight, i.e. 09:00–10:00).
        QuoteSettings.serverTime = dosTime(16, 9, 10);
        MarketInfo market = new MarketInfo();
        market.marketId = 7;
        market.marketType = 1;
        MarketInfo.TradeSession session = new MarketInfo.TradeSession();
        session.start = 540;
        session.end = 600;
        market.sessions = new MarketInfo.TradeSession[] { session };
        market.sessionCount = 1;
        market.tradeDates = new int[] { dosTime(16, 0, 0) };
        // Market 7 and a current quote for AB01 are put in the shared caches before the manager is
        // built against them.
        DataCache.getInstance().setEntries(new MarketInfo[] { market });
        Commodity commodity = new Commodity();
        commodity.market = 7;
        commodity.code = "AB01".getBytes();
        Instrument instrument = new Instrument();
        instrument.commodity.copyFrom(commodity);
        FuturesQuote current = new FuturesQuote();
        current.setDetail(instrument);
        TempMarketCache.getInstance().fillFromExternal(current, "test");
        KlineDataManager manager = new KlineDataManager(AppSession.getInstance());
        manager.reset();

        respond(manager, commodity, 0, new float[][] {
                { 10, 100, 102, 99, 101, 50 }, { 11, 101, 104, 100, 103, 60 }, { 14, 103, 105, 102, 104, 70 } });
        // Three distinct days load as three bars.
        assertEquals(3, manager.getKlineCount());
        // 35082 is 0x8900 + 10, matching the cycle byte 10 that respond writes.
        assertEquals(35082, manager.getChartData().period);

        // newer: the 14th again (now closed at 106) and the 15th
        respond(manager, commodity, 1, new float[][] {
                { 14, 103, 107, 102, 106, 90 }, { 15, 106, 108, 105, 107, 40 } });
        ChartState state = manager.getChartData();
        // The reply's 14th replaces the loaded 14th instead of adding a bar, and the 15th follows
        // it, so 3 bars become 4; the 14th now closes at 106 with volume 90 instead of 104 and 70.
        assertEquals(4, manager.getKlineCount());
        assertEquals(101, state.bars[0].close, 1e-4);
        assertEquals(106, state.bars[2].close, 1e-4);
        assertEquals(90, state.bars[2].volume, 1e-4);
        assertEquals(107, state.bars[3].close, 1e-4);

        // older: the 9th and the 10th again
        respond(manager, commodity, 0, new float[][] {
                { 9, 98, 100, 97, 99, 30 }, { 10, 100, 102, 99, 101, 50 } });
        state = manager.getChartData();
        // Only the 9th is new; the repeated 10th does not duplicate the first bar. So 4 bars
        // become 5, every index shifts by one, and the 15th is now at index 4.
        assertEquals(5, manager.getKlineCount());
        assertEquals(99, state.bars[0].close, 1e-4);
        assertEquals(dosTime(10, 0, 0), state.bars[1].time);
        assertEquals(107, state.bars[4].close, 1e-4);

        // the BOLL indicator chosen: its axis still spans the bars' lows and highs
        manager.setIndicatorType(457);
        manager.recalcAxis();
        state = manager.getChartData();
        // The lowest low, 97, comes from the 9th and the highest high, 108, from the 15th; the
        // replaced 14th only reaches 107.
        assertEquals(97, state.minPrice, 1e-4);
        assertEquals(108, state.maxPrice, 1e-4);
    }
}
