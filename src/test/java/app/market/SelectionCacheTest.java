/*
 * Checks SelectionCache: adding 103 quotes, one repeating c0, returns false and stops at 100; a
 * full update keeps only listed symbols with their new prices; getSortedList orders codes where
 * one extends another.
 */
package app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.QuoteDelta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SelectionCacheTest {

    /**
     * A quote in market 3 whose name is "n" plus its code and whose last price comes from a delta.
     */
    private static FuturesQuote quote(String code, float price) {
        FuturesQuote q = new FuturesQuote();
        q.getDetail().commodity.market = 3;
        q.getDetail().commodity.code = code.getBytes();
        q.getDetail().name = ("n" + code).getBytes();
        QuoteDelta d = new QuoteDelta();
        d.fieldMask = 16;
        d.lastPrice = price;
        q.applyDelta(d);
        return q;
    }

    @Test
    public void watchlistStopsAtAHundredAndAFullRefreshDropsTheSymbolsItLacks() {
        SelectionCache cache = SelectionCache.getInstance();
        cache.clearAll();
        List add = new ArrayList();
        for (int i = 0; i < 102; i++) {
            add.add(quote("c" + i, i));
            // c0 is added twice, so the list holds 103 quotes for 102 codes.
            if (i == 0) {
                add.add(quote("c0", 5f));
            }
        }
        assertFalse(cache.addAllSelections(add));
        assertEquals(100, cache.size());

        // x is not in the watchlist and is not added; c5 and c7 stay with their new prices in
        // watchlist order, c5 first.
        cache.updateSelections(Arrays.asList(quote("c7", 70f), quote("c5", 50f), quote("x", 1f)));
        FuturesQuote[] left = cache.toArray2();
        assertEquals(2, left.length);
        assertEquals(50f, left[0].getLastPrice(), 0f);
        assertEquals(70f, left[1].getLastPrice(), 0f);
        assertEquals(Arrays.asList("nc5", "nc7"), cache.getNameList());
    }

    @Test
    public void watchlistSortsByCodesWhereOneCodeExtendsAnother() {
        MarketInfo market = new MarketInfo();
        market.marketId = 3;
        market.marketType = 20;
        DataCache.getInstance().setEntries(new MarketInfo[] { market });
        SelectionCache cache = SelectionCache.getInstance();
        cache.clearAll();
        cache.addAllSelections(Arrays.asList(quote("cu1706", 47950f), quote("cu1706C47000", 1310f)));

        // The longer code cu1706C47000 is expected before cu1706 under arguments 16 and 1.
        List sorted = cache.getSortedList(16, 1);
        assertEquals("ncu1706C47000", new String(((FuturesQuote) sorted.get(0)).getDetail().name));
        assertEquals("ncu1706", new String(((FuturesQuote) sorted.get(1)).getDetail().name));
    }
}
