package com.brivelio.render;

import static org.junit.Assert.assertEquals;

import com.quarinex.data.MarketInfo;

import org.junit.Test;

public class TrendManagerTest {

    private static MarketInfo.TradeSession session(int start, int end) {
        MarketInfo.TradeSession s = new MarketInfo.TradeSession();
        s.start = (short) start;
        s.end = (short) end;
        return s;
    }

    /** Trend slots are counted in session minutes only: the break between sessions holds none. */
    @Test
    public void slotsArePlacedOnTheSessionMinutes() {
        MarketInfo market = new MarketInfo();
        market.sessions = new MarketInfo.TradeSession[] { session(540, 690), session(810, 900) };
        market.sessionCount = 2;
        TrendManager manager = new TrendManager(null);
        manager.market = market;
        manager.openTime = 540;

        assertEquals(540, manager.advanceMinutes(0));
        assertEquals(689, manager.advanceMinutes(149));
        // the 150th minute after the open is the first minute of the afternoon session
        assertEquals(810, manager.advanceMinutes(150));
        assertEquals(860, manager.advanceMinutes(200));
        // more minutes than the day holds end at the close
        assertEquals(900, manager.advanceMinutes(1000));
    }
}
