/*
 * Stores TradeEntry objects under a symbol and a chart period and checks what getQuote returns
 * after repeated puts.
 */
package app.market;

import static org.junit.Assert.assertSame;

import com.quarinex.data.ChartState;

import org.junit.Test;

public class QuoteStoreTest {

    /**
     * The entry's state carries only the given period; the other update values are zero.
     */
    private static TradeEntry entry(int period) {
        ChartState state = new ChartState();
        state.period = period;
        TradeEntry entry = new TradeEntry();
        entry.update(state, 0, 0, 0, 0, 0);
        return entry;
    }

    /** Putting a key's period again replaces that period only, whatever else the history holds. */
    @Test
    public void puttingAPeriodAgainKeepsTheKeysOtherPeriods() {
        QuoteStore store = new QuoteStore();
        store.putQuote("AU", entry(35073));
        store.putQuote("CU", entry(35082));
        TradeEntry minute = entry(35073);
        // CU gets a second period, then its first period again; the minute entry must survive that
        // replacement.
        store.putQuote("CU", minute);
        TradeEntry day = entry(35082);
        store.putQuote("CU", day);
        assertSame(minute, store.getQuote("CU", 35073));
        assertSame(day, store.getQuote("CU", 35082));
    }
}
