/*
 * Checks PurchaseManager.removeExpired: once the server time falls on a market's trade date,
 * subscriptions fetched before that day began are dropped from MarketDataManager, and the listener
 * hears once when the watched quote is among them.
 */
package app.market;

import com.brivelio.render.StandInHostActivity;
import com.lorsaren.support.ActivityProxy;
import org.robolectric.Robolectric;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarinex.data.DataCache;
import com.quarinex.data.DebugConfig;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.QuoteSettings;
import com.trading.DosDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    /**
     * Packs day, hour and minute of a fixed month into a DOS date-time int.
     */
    private static int dos(int day, int hour, int minute) {
        DosDateTime t = new DosDateTime();
        t.year = 2024;
        t.month = 3;
        t.day = day;
        t.hour = hour;
        t.minute = minute;
        return t.toDosDateTime();
    }

    /**
     * Codes are zero-padded to DebugConfig.codeLength, and the store's keys keep that padding.
     */
    private static byte[] code(String text) {
        byte[] padded = new byte[DebugConfig.codeLength];
        System.arraycopy(text.getBytes(), 0, padded, 0, text.length());
        return padded;
    }

    private static Instrument instrument(String text) {
        Instrument instrument = new Instrument();
        instrument.commodity.market = 3;
        instrument.commodity.code = code(text);
        return instrument;
    }

    private static MarketState fetchedAt(int dosTime) {
        MarketState state = new MarketState();
        state.set(null, 0, 1, dosTime);
        return state;
    }

    @Test
    public void dataFetchedBeforeTheTradingDayStartedExpiresAndTheWatchedItemIsTold() {
        ActivityProxy.activity = Robolectric.buildActivity(StandInHostActivity.class).get();
        MarketInfo market = new MarketInfo();
        market.marketId = 3;
        MarketInfo.TradeSession session = new MarketInfo.TradeSession();
        session.start = 540;
        session.end = 900;
        market.sessions = new MarketInfo.TradeSession[] { session };
        market.sessionCount = 1;
        // The market's one trade date is day 5 at midnight, and the server time is 10:00 that day.
        market.tradeDates = new int[] { dos(5, 0, 0) };
        DataCache.getInstance().setEntries(new MarketInfo[] { market });
        QuoteSettings.serverTime = dos(5, 10, 0);

        MarketDataManager store = MarketDataManager.instance;
        store.clearAll();
        // cu and zn were fetched the day before and should expire; al was fetched at 9:30 on the
        // trade date and stays.
        store.subscribeWithState(instrument("cu"), fetchedAt(dos(4, 14, 0)));
        store.subscribeWithState(instrument("al"), fetchedAt(dos(5, 9, 30)));
        store.subscribeWithState(instrument("zn"), fetchedAt(dos(4, 14, 0)));

        FuturesQuote watched = new FuturesQuote();
        watched.getDetail().copyFrom(instrument("cu"));
        final int[] told = new int[1];
        // The watched quote matches cu by market and code, so the listener is called once though
        // two entries expire.
        boolean removed = new PurchaseManager().removeExpired(watched, new ExpiryListener() {
            public void onExpired() {
                told[0]++;
            }
        });

        assertTrue(removed);
        assertEquals(1, told[0]);
        // Only al's key is left: the market, "|", then the padded code.
        assertArrayEquals(new String[] { "3|" + new String(code("al")) }, store.getKeys());
    }
}
