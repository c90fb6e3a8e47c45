/*
 * Stores one QuoteEntry per instrument key in entries, with indexMap mapping each trimmed key to
 * its position there. findEntry resolves a key and, when asked, creates the entry; the put methods
 * create entries on demand, while the get and clear methods only look them up. putQuote also keeps
 * up to ten key-plus-period strings in recentKeys and re-adds a repeated key and period at the
 * end. hit is set by findEntry's lookup and read straight after to decide between fetching and
 * creating.
 */
package app.market;

import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;

import java.util.HashMap;
import java.util.Vector;

public final class QuoteStore {
    private short sortType = (short) 0;

    private HashMap indexMap = null;// 各种行情的索引表
    private java.util.Vector entries = null;

    private java.util.Vector recentKeys = new java.util.Vector(10);

    private boolean hit = false;

    /**
     * i holds the lookup outcome: -1 means no map yet, -2 an empty map, -3 an unknown key, and any
     * other value the entry's position.
     */
    private QuoteEntry findEntry(String key, boolean create) {
        QuoteEntry activeQuote = null;
        int i = -1;

        if ((this.indexMap == null)) {
            i = -1;
        } else if ((this.indexMap.isEmpty()))
            i = -2;
        else {
            Integer index = (Integer) this.indexMap.get(key
                    .trim());
            if (index == null)
                i = -3;
            else
                i = index.intValue();
        }
        switch (i) {
            case -3:
                this.hit = false;
                // A new key is appended, so its map value equals its position: with 3 entries, the
                // new key maps to 3.
                i = this.entries.size();
                break;
            case -2:
                // An empty map resets entries, even on a lookup that does not create anything.
                if (this.entries != null)
                    this.entries.removeAllElements();
                else
                    this.entries = new Vector();
                this.hit = false;
                i = 0;
                break;
            case -1:
                // The map and the entries vector are first built by a creating call; a plain
                // lookup before that returns null.
                if (create) {
                    this.indexMap = new HashMap();
                    if (this.entries != null)
                        this.entries.removeAllElements();
                    else
                        this.entries = new Vector();
                    this.hit = false;
                    i = 0;
                    break;
                }
                return activeQuote;
            default:
                this.hit = true;
                break;
        }
        if (this.hit)
            activeQuote = (QuoteEntry) this.entries.elementAt(i);
        else if (create) {
            activeQuote = new QuoteEntry();
            this.indexMap.put(key.trim(), i);
            this.entries.insertElementAt(activeQuote, i);
        }
        return activeQuote;
    }

    public final int count() {
        // Zero before any entry has been created.
        return this.entries == null ? 0 : this.entries.size();
    }

    public final TradeEntry getQuote(String key, int period) {
        TradeEntry tradeQuote = null;
        QuoteEntry entry = findEntry(key, false);
        if (entry != null)
            tradeQuote = entry.findQuote(period);
        return tradeQuote;
    }

    public final QuoteEntry getEntry(int index) {
        QuoteEntry entry = null;
        // Any index outside 0..count()-1 gives null.
        if ((this.entries != null) && (index < this.entries.size())
                && (index >= 0))
            entry = (QuoteEntry) this.entries.elementAt(index);
        return entry;
    }

    public final FuturesQuote getData(String key) {
        FuturesQuote aQuote = null;
        QuoteEntry entry = findEntry(key, false);
        if (entry != null)
            aQuote = entry.getData();
        return aQuote;
    }

    public final void putQuote(String key, TradeEntry quote) {
        QuoteEntry entry = findEntry(key, true);
        if (entry != null) {
            int i = this.recentKeys.size();

            // The key and the period joined as text, for example "ab" with 35073 gives "ab35073".
            String str = (key + quote.getItem().period).trim();
            int j = -1;
            boolean found = false;

            for (int m = 0; m < i; m++) {
                if (((String) this.recentKeys.elementAt(m)).trim().equals(str)) {
                    found = true;
                    j = m;
                    break;
                }
            }

            // Putting the same key and period again drops the old string, so it is re-added last
            // below, and the entry's quote of that period (j is a position in recentKeys, not in
            // the entry's own list).
            if (found) {
                QuoteEntry existing = findEntry(key, false);
                if (existing != null) {
                    existing.removeQuote(existing.indexOf(quote.getItem().period));
                }
                this.recentKeys.removeElementAt(j);
            } else if (i >= 10) { // 当记录的历史数据的个数上限
                // 清空第一个数据
                QuoteEntry existing = findEntry(key, false);
                if (existing != null)
                    existing.removeQuote(j);
                this.recentKeys.removeElementAt(0);
            }

            this.recentKeys.addElement(str);
            // The quote is always added to the entry, whichever branch ran above.
            entry.addQuote(quote);
        } else {
            System.out.println("设置商品的K线数据时，得到商品失败");
        }
    }

    public final void putInfo(String key, MarketState state) {
        // Creates the entry if needed; the state is stored by reference, while putBase and putData
        // store copies.
        QuoteEntry entry = findEntry(key, true);
        if (entry != null)
            entry.setInfo(state);
    }

    public final void putBase(String key, Instrument instrument) {
        QuoteEntry entry = findEntry(key, true);
        if (entry != null)
            entry.setBase(instrument);
    }

    public final void putData(String key, FuturesQuote quote) {
        QuoteEntry entry = findEntry(key, true);
        if (entry != null)
            entry.setData(quote);
    }

    public final void setSortType(short sortType) {
        // The sort type is only stored and returned here; nothing in this class sorts by it.
        this.sortType = sortType;
    }

    public final MarketState getInfo(String key) {
        MarketState stateInfo = null;
        QuoteEntry entry = findEntry(key, false);
        if (entry != null)
            stateInfo = entry.getInfo();
        return stateInfo;
    }

    public final short getSortType() {
        return this.sortType;
    }

    public final void clearInfo(String key) {
        // Only the state is cleared; the entry and its quotes stay in the store.
        QuoteEntry entry = findEntry(key, false);
        if (entry != null)
            entry.clearInfo();
    }

}
