/*
 * Checks how the trend manager places a day's history on session minutes and how it counts minutes
 * across the break between two sessions. The first test builds a one-session market in the shared
 * caches and feeds a hand-written reply to processQuoteData2. It then reads the filled price and
 * volume slots. The second test sets the market and openTime on the manager directly and calls
 * only advanceMinutes.
 */
package com.brivelio.render;

import static org.junit.Assert.assertEquals;

import app.market.TempMarketCache;
import com.lorsaren.support.ActivityProxy;
import com.quarinex.data.Commodity;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;
import com.quarinex.data.IntCodec;
import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.QuoteSettings;
import com.quarinex.data.TrendData;
import com.quarinex.data.TrendRequestParams;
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
public class TrendManagerTest {

    private static MarketInfo.TradeSession session(int start, int end) {
        MarketInfo.TradeSession s = new MarketInfo.TradeSession();
        s.start = (short) start;
        s.end = (short) end;
        return s;
    }

    /**
     * Gives the DOS date-time of a minute on the fixed day; dosTime(0, 0) is the day itself, used
     * as trade date, as requested day and in the reply.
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

    /**
     * One history point: the minute of the day as a short, the price encoded twice, the volume as
     * a plain int, and a fixed encoded 1000.
     */
    private static void writePoint(DataOutputStream out, int minute, float price, int volume) throws Exception {
        out.writeShort(minute);
        out.writeInt(IntCodec.encode(price));
        out.writeInt(IntCodec.encode(price));
        out.writeInt(volume);
        out.writeInt(IntCodec.encode(1000L));
    }

    /** Points of a day's history land on the session minutes up to now; missing minutes repeat the last price with no volume. */
    @Test
    public void historyPointsArePlacedOnTheSessionMinutesUpToNow() throws Exception {
        ActivityProxy.activity = Robolectric.buildActivity(StandInHostActivity.class).get();
        // Now is 09:10, so only minutes 540 through 550 of the 540–600 session have passed.
        QuoteSettings.serverTime = dosTime(9, 10);
        MarketInfo market = new MarketInfo();
        market.marketId = 7;
        market.marketType = 1;
        market.sessions = new MarketInfo.TradeSession[] { session(540, 600) };
        market.sessionCount = 1;
        market.tradeDates = new int[] { dosTime(0, 0) };
        DataCache.getInstance().setEntries(new MarketInfo[] { market });
        Commodity commodity = new Commodity();
        commodity.market = 7;
        commodity.code = "AB01".getBytes();
        Instrument instrument = new Instrument();
        instrument.commodity.copyFrom(commodity);
        FuturesQuote current = new FuturesQuote();
        current.setDetail(instrument);
        TempMarketCache.getInstance().fillFromExternal(current, "test");

        TrendManager manager = new TrendManager(AppSession.getInstance());
        manager.reinit();
        manager.trendRequest = new TrendRequestParams();
        // The requested day matches both the day in the reply body and the market's trade date.
        manager.trendRequest.day = dosTime(0, 0);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        commodity.writeTo(out);
        out.writeInt(dosTime(0, 0));
        // Two encoded prices follow the day; the second one, 101, is the value the test later
        // expects as base price.
        out.writeInt(IntCodec.encode(100f));
        out.writeInt(IntCodec.encode(101f));
        out.writeByte(0);
        writePoint(out, 540, 101f, 5);
        writePoint(out, 541, 102f, 7);
        // No point is given for minutes 542–544 or 546–550, so the manager has to fill them.
        writePoint(out, 545, 103f, 2);
        JQuoteClientHead head = new JQuoteClientHead();
        head.head.type = 152;
        head.dataLength = 15 + bytes.size();

        manager.processQuoteData2(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), head);

        // 09:00 to 09:10 is 11 session minutes
        assertEquals(11, manager.getDataNum());
        TrendData trend = manager.getTrendData();
        // Slot i is minute 540 + i: slot 0 is 09:00 (price 101, volume 5) and slot 1 is 09:01
        // (price 102).
        assertEquals(101f, trend.prices[0], 1e-4);
        assertEquals(5, trend.volumes[0]);
        assertEquals(102f, trend.prices[1], 1e-4);
        // Slots 2–4 repeat 102 with volume 0 until the point at 545 lands in slot 5.
        assertEquals(102f, trend.prices[4], 1e-4);
        assertEquals(0, trend.volumes[4]);
        assertEquals(103f, trend.prices[5], 1e-4);
        assertEquals(2, trend.volumes[5]);
        // Slots 6–10 repeat 103 up to now, 09:10; nothing past now is filled.
        assertEquals(103f, trend.prices[10], 1e-4);
        assertEquals(0, trend.volumes[10]);
        // a futures market takes the previous settlement as base price
        assertEquals(101f, trend.basePrice, 1e-4);
    }

    /** Slots counted from the open skip the break between sessions. */
    @Test
    public void slotsAreCountedOverTheSessionsOnly() {
        MarketInfo market = new MarketInfo();
        market.sessions = new MarketInfo.TradeSession[] { session(540, 690), session(810, 900) };
        market.sessionCount = 2;
        // No session is passed to the manager; the market and openTime are set directly below.
        TrendManager manager = new TrendManager(null);
        manager.market = market;
        manager.openTime = 540;

        // The morning holds 150 minutes, 540 to 689, so offset 149 is its last minute.
        assertEquals(689, manager.advanceMinutes(149));
        // the 150th minute after the open is the first minute of the afternoon session
        assertEquals(810, manager.advanceMinutes(150));
        // 200 is 50 minutes into the afternoon: 810 + 50 = 860.
        assertEquals(860, manager.advanceMinutes(200));
        // more minutes than the day holds end at the close
        assertEquals(900, manager.advanceMinutes(1000));
    }
}
