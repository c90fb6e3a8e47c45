/*
 * Keeps per-market quote stores for the whole app in one shared instance. Each QuoteStore is keyed
 * by a short sort type. The write methods subscribe, subscribeWithState and updateProduct create a
 * missing store on demand, while the read methods return null when no store exists. pendingKeys
 * records which stores hold state info, as "sortType|code" keys, oldest first; it keeps at most
 * ten, and the oldest key's info is cleared when an eleventh distinct key arrives.
 */
package app.market;

import com.quarinex.data.Commodity;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * 市场数据管理类
 */
public final class MarketDataManager {

    /**
     * 市场数据管理类单例
     */
    public static final MarketDataManager instance = new MarketDataManager();

    /**
     * QuoteStore objects; findEntry appends a new one only after its scan finds no store with the
     * requested sort type.
     */
    private final List entries;
    /**
     * Keys in the form built by subscribeWithState, oldest first; subscribeWithState evicts before
     * adding, so it never grows this past 10.
     */
    private final Vector pendingKeys = new Vector(10);

    private MarketDataManager() {
        // 市场数据缓存列表
        entries = Collections.synchronizedList(new ArrayList());
    }

    /**
     * Linear scan that returns the first store with a matching sort type. For example, with no
     * store for 3, findEntry(3, false) returns null, while findEntry(3, true) creates, registers
     * and returns a new store.
     */
    private QuoteStore findEntry(short sortType, boolean autoCreate) {
        QuoteStore entry = null;
        int length = entries.size();
        for (int i = 0; i < length; ++i) {
            QuoteStore candidate = (QuoteStore) entries.get(i);
            if (candidate.getSortType() == sortType) {
                entry = candidate;
                break;
            }
        }
        if (entry == null && autoCreate) {
            entry = new QuoteStore();
            entry.setSortType(sortType);
            entries.add(entry);
        }
        return entry;
    }

    /**
     * Splits a key at its single '|' separator. "3|ABC" gives {"3", "ABC"} and "|X" gives {"",
     * "X"}, while a null key, a key with no separator, or "3|A|B" (two separators) gives null.
     */
    public static String[] splitKey(String key) {
        String[] tokens = null;
        if (key != null) {
            char[] chars = key.toCharArray();
            int length = chars.length;
            int index = -1;
            int tokenCount = 0;
            int i = 0;
            while (i < length) {
                char ch = chars[i];
                // 124 is the char value of '|', the separator that subscribeWithState writes.
                if (ch == 124) {
                    tokenCount++;
                    index = i;
                }
                i++;
            }
            if (index >= 0 && tokenCount == 1) {
                tokens = new String[2];
                tokens[0] = key.substring(0, index);
                ++index;
                tokens[1] = key.substring(index, length);
                return tokens;
            }
            return null;
        }
        return tokens;
    }

    /**
     * Reads without creating a store; the code is turned into a String the same way the writers
     * build their keys, so lookups match stored entries.
     */
    public final TradeEntry getDetail(Commodity commodity, int qualifier) {
        QuoteStore entry = findEntry(commodity.market, false);
        return entry != null ? entry.getQuote(new String(commodity.code), qualifier) : null;
    }

    public final QuoteStore getEntry(short sortType) {
        return findEntry(sortType, false);
    }

    public final FuturesQuote getProduct(Commodity commodity) {
        if (commodity != null) {
            QuoteStore entry = findEntry(commodity.market, false);
            if (entry != null) {
                return entry.getData(new String(commodity.code));
            }
        }
        return null;
    }

    /**
     * Drops every store and every pending key together.
     */
    public final void clearAll() {
        entries.clear();
        pendingKeys.clear();
    }

    /**
     * Removes only the key from the eviction list; any state info already stored for it stays in
     * its QuoteStore.
     */
    public final boolean removeKey(String key) {
        return pendingKeys.removeElement(key);
    }

    /**
     * Stores marketState itself, not a copy, and creates the market's store if it is missing.
     */
    public final void subscribe(Instrument instrument, TradeEntry marketState) {
        QuoteStore entry = findEntry(instrument.commodity.market, true);
        if (entry != null) {
            entry.putQuote(new String(instrument.commodity.code), marketState);
        }
    }

    /**
     * Stores a copy of the instrument's state info and refreshes its key's recency. For example,
     * with keys k0..k9 held, a new key k10 first clears k0's info from k0's store, leaving
     * k1..k10.
     */
    public final void subscribeWithState(Instrument instrument, MarketState state) {
        Instrument detail = new Instrument();
        detail.copyFrom(instrument);
        QuoteStore entry = findEntry(detail.commodity.market, true);
        String code = new String(detail.commodity.code);
        // If the code itself contains '|', splitKey later returns null for this key, so eviction
        // only drops the key without clearing info.
        String keyStr = new StringBuilder().append(entry.getSortType()).append("|").append(code).toString();

        int index;
        int count = pendingKeys.size();
        int i;
        String existing;
        for (i = 0; i < count; ++i) {
            existing = (String) pendingKeys.elementAt(i);
            if (existing.equals(keyStr)) {
                break;
            }
        }
        // The loop only ends with i == count when no key matched, so that case is mapped to -1.
        if (i >= count) {
            i = -1;
        }

        index = i;
        // An existing key is removed here so the addElement below moves it to the end, keeping the
        // list ordered oldest first.
        if (index != -1) {
            pendingKeys.removeElementAt(index);
        } else if (count >= 10) {
            String[] parts = splitKey((String) pendingKeys.elementAt(0));
            if (parts != null) {
                // parseInt recovers the short sort type that append wrote as decimal digits.
                QuoteStore store = findEntry((short) Integer.parseInt(parts[0]), false);
                store.clearInfo(parts[1]);
            }
            pendingKeys.removeElementAt(0);
        }

        pendingKeys.addElement(keyStr);
        entry.putInfo(code, state);
    }

    /**
     * Stores new objects filled by copyFrom rather than the caller's objects, under the same code
     * key for both quote data and base instrument.
     */
    public final void updateProduct(Instrument instrument, FuturesQuote quote) {
        Instrument detail = new Instrument();
        FuturesQuote data = new FuturesQuote();
        detail.copyFrom(instrument);
        data.copyFrom(quote);
        QuoteStore entry = findEntry(detail.commodity.market, true);
        String code = new String(detail.commodity.code);
        entry.putData(code, data);
        entry.putBase(code, detail);
    }

    public final MarketState getState(Commodity commodity) {
        if (commodity != null) {
            QuoteStore entry = findEntry(commodity.market, false);
            if (entry != null) {
                return entry.getInfo(new String(commodity.code));
            }
        }
        return null;
    }

    /**
     * Returns a snapshot array, oldest key first.
     */
    public final String[] getKeys() {
        return (String[]) pendingKeys.toArray(new String[0]);
    }

    /**
     * Clears only the state info; the key remains in pendingKeys until removeKey or eviction.
     */
    public final void unsubscribe(Commodity commodity) {
        if (commodity != null) {
            QuoteStore entry = findEntry(commodity.market, false);
            if (entry != null) {
                entry.clearInfo(new String(commodity.code));
            }
        }
    }

    public final QuoteStore[] getEntries() {
        return (QuoteStore[]) entries.toArray(new QuoteStore[0]);
    }
}
