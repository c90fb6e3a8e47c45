/*
 * Holds one market code together with a list of FuturesQuote items rebuilt from a mixed source
 * list. fill converts each element according to its runtime type, and getItems hands back that
 * same list.
 */
package app.market;

import com.quarinex.data.MarketCode;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.NewTrendPush;
import com.quarinex.data.QuoteRecordA;
import com.quarinex.data.QuoteRecordB;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场快照持有类
 */
public final class MarketSnapshotHolder {

    private MarketCode market;
    private ArrayList items;

    public MarketSnapshotHolder() {
        market = new MarketCode();
        items = new ArrayList();
    }

    public final MarketCode getMarket() {
        return market;
    }

    public final void setMarket(MarketCode marketCode) {
        market = marketCode;
    }

    /**
     * Clears first, so a null or empty source leaves an empty list. Each element yields exactly
     * one new item; only the first matching instanceof branch runs, and an element of any other
     * type still adds an item that was constructed but not filled.
     */
    public final void fill(Object source) {
        items.clear();
        // Throws ClassCastException if source is not a List; fill does not catch it.
        List sourceList = (List) source;
        if (sourceList != null && !sourceList.isEmpty()) {
            int length = sourceList.size();
            FuturesQuote item;
            Object element;
            for (int i = 0; i < length; ++i) {
                item = new FuturesQuote();
                element = sourceList.get(i);
                if (element instanceof NewTrendPush) {
                    item.copyFromMessage((NewTrendPush) element);
                } else if (element instanceof QuoteRecordB) {
                    item.copyFromRecordB((QuoteRecordB) element);
                } else if (element instanceof QuoteRecordA) {
                    item.copyFromRecordA((QuoteRecordA) element);
                } else if (element instanceof FuturesQuote) {
                    item.copyFrom((FuturesQuote) element);
                }
                items.add(item);
            }
        }
    }

    /**
     * Returns the live list rather than a copy; the next fill clears it in place.
     */
    public final ArrayList getItems() {
        return items;
    }
}
