package app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quarinex.data.FuturesQuote;
import com.quarinex.data.QuoteDelta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SelectionCacheTest {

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
            if (i == 0) {
                add.add(quote("c0", 5f));
            }
        }
        assertFalse(cache.addAllSelections(add));
        assertEquals(100, cache.size());

        cache.updateSelections(Arrays.asList(quote("c7", 70f), quote("c5", 50f), quote("x", 1f)));
        FuturesQuote[] left = cache.toArray2();
        assertEquals(2, left.length);
        assertEquals(50f, left[0].getLastPrice(), 0f);
        assertEquals(70f, left[1].getLastPrice(), 0f);
        assertEquals(Arrays.asList("nc5", "nc7"), cache.getNameList());
    }
}
