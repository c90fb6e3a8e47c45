/*
 * Checks MarketCache: a later list only refreshes products already cached, deltas change prices of
 * cached products only, a new cache with the same id sees the result, and sliceQuotes takes
 * inclusive ranges.
 */
package app.market;

import static org.junit.Assert.assertEquals;

import com.quarinex.data.Commodity;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.QuoteDelta;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketCacheTest {

    /**
     * A delta for market 7 that sets lastPrice under field mask 16.
     */
    private static QuoteDelta delta(String code, float price) {
        QuoteDelta d = new QuoteDelta();
        d.commodity.market = 7;
        d.commodity.code = code.getBytes();
        d.fieldMask = 16;
        d.lastPrice = price;
        return d;
    }

    private static FuturesQuote quote(String code, float price) {
        FuturesQuote q = new FuturesQuote();
        q.getDetail().commodity.market = 7;
        q.getDetail().commodity.code = code.getBytes();
        q.applyDelta(delta(code, price));
        return q;
    }

    private static String prices(List list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            FuturesQuote q = (FuturesQuote) o;
            sb.append(new String(q.getDetail().commodity.code).trim()).append('=').append(q.getLastPrice()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void laterLoadsOnlyRefreshCachedProductsAndPushesReachThem() {
        MarketCache cache = new MarketCache(4242);
        cache.clearCache();
        cache.cacheList(Arrays.asList(quote("cu", 100f), quote("al", 50f)));

        // zn is not cached and is dropped; al keeps its place with the new price 52, and cu stays
        // at 100.
        List merged = cache.cacheList(Arrays.asList(quote("al", 52f), quote("zn", 70f)));
        assertEquals("cu=100.0 al=52.0", prices(merged));

        // The ni delta matches no cached product and is ignored.
        cache.mergeList(Arrays.asList(delta("cu", 101f), delta("ni", 9f)));
        assertEquals("cu=101.0 al=52.0", prices(new MarketCache(4242).getCachedList()));
    }

    @Test
    public void sliceTakesAnInclusiveRangeClippedAtTheEndAndEqualBoundsTakeAll() {
        MarketCache cache = new MarketCache(4343);
        cache.clearCache();
        cache.cacheList(Arrays.asList(quote("a", 1f), quote("b", 2f), quote("c", 3f)));

        // (1, 9) clips to the two items from index 1, equal bounds (2, 2) take all three, and an
        // end before the start takes none.
        Commodity[] some = cache.sliceQuotes(1, 9);
        assertEquals(2, some.length);
        assertEquals("b", new String(some[0].code).trim());
        assertEquals(3, cache.sliceQuotes(2, 2).length);
        assertEquals(0, cache.sliceQuotes(0, -1).length);
    }
}
