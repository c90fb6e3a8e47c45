/*
 * Manages the user's selected quotes as a lazily created singleton. Stored FuturesQuote copies sit
 * in selections, with their trimmed names at the same index in selectionNames; every add and
 * remove path changes both lists under the same lock. Read methods such as copyList, getCopyAt and
 * toRequestList hand out copies. Pushed quotes, deltas and fresh lists are merged into the stored
 * items by commodity match, and toXml serialises the selection.
 */
package app.market;

import app.crypto.ArrayUtil;
import app.xml.XmlBuilder;
import com.quarinex.data.Commodity;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;
import com.quarinex.data.NewTrendPush;
import com.quarinex.data.QuoteDelta;
import com.trading.ColumnComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 选中商品管理器
 *
 */
public class SelectionCache {

    private static SelectionCache instance;
    /**
     * Guards both lists; Java monitors are reentrant, so nested calls such as addSelection to
     * containsSelection or indexOf to size do not block.
     */
    private static final Object lock = new Object();
    private final List selections = new ArrayList();
    private final List selectionNames = new ArrayList();
    private boolean enabled = true;

    private SelectionCache() {
    }

    public static SelectionCache getInstance() {
        if (instance == null) {
            synchronized (SelectionCache.class) {
                if (instance == null) {
                    instance = new SelectionCache();
                }
            }
        }
        return instance;
    }


    /**
     * Does not lock by itself; each caller holds the lock when using it.
     */
    private boolean isIndexOutOfRange(int index) {
        return index < 0 || index >= selections.size();
    }

    /**
     * Returns the stored object itself rather than a copy, or null for an out-of-range index.
     */
    public final FuturesQuote removeAt(int index) {
        synchronized (lock) {
            FuturesQuote removed = null;
            if (!isIndexOutOfRange(index)) {
                selectionNames.remove(index);
                removed = (FuturesQuote) selections.remove(index);
            }
            return removed;
        }
    }

    /**
     * Sorts a copy, so stored order is untouched. Direction 1 passes true to the comparator and 2
     * passes false; any other value returns the copy unsorted, and cases 1 and 2 fall through to
     * the same return.
     */
    public final List getSortedList(int field, int direction) {
        List list = copyList();
        switch (direction) {
            case 1:
            case 2:
                int order = direction == 1 ? 1 : 2;
                Collections.sort(list, new ColumnComparator(field, order == 1));
            default:
                return list;
        }
    }

    public final void setEnabled(boolean bool) {
        enabled = bool;
    }

    /**
     * Matches on the whole instrument detail; a null instrument gives false.
     */
    public final boolean containsSelection(Instrument instrument) {
        if (instrument != null) {
            synchronized (lock) {
                int length = selections.size();
                for (int i = 0; i < length; ++i) {
                    if (instrument.matches(((FuturesQuote) selections.get(i)).getDetail())) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Returns false for null or for an item whose detail is already held. Otherwise it stores a
     * copy plus its decoded, trimmed name. This method itself does not check the 100-item limit.
     */
    public final boolean addSelection(FuturesQuote item) {
        if (item != null) {
            synchronized (lock) {
                Instrument detail = item.getDetail();
                if (!containsSelection(detail)) {
                    FuturesQuote newItem = new FuturesQuote();
                    newItem.copyFrom(item);
                    selectionNames.add(ArrayUtil.bytesToString(detail.name).trim());
                    return selections.add(newItem);
                }
            }
        }
        return false;
    }

    /**
     * Checks the limit before each add and returns false as soon as it is reached, keeping earlier
     * additions. For example, with 98 held and five new distinct items, two are added, the third
     * check sees 100, and the method returns false. Duplicates are skipped silently and still lead
     * to true.
     */
    public final boolean addAllSelections(Collection collection) {
        if (collection != null) {
            synchronized (lock) {
                FuturesQuote[] array = (FuturesQuote[]) collection.toArray(new FuturesQuote[0]);
                int length = array.length;
                for (int i = 0; i < length; ++i) {
                    if (isFull()) {
                        return false;
                    }
                    addSelection(array[i]);
                }
            }
        }
        return true;
    }

    /**
     * Refreshes each held item from every list entry with the same commodity, so the last match
     * wins. Held items with no match are removed; names are not refreshed. A null or empty list
     * returns false and removes nothing.
     */
    public final boolean updateSelections(List list) {
        if (list != null && !list.isEmpty()) {
            synchronized (lock) {
                List missing = new ArrayList();
                Iterator iterator = selections.iterator();
                while (iterator.hasNext()) {
                    FuturesQuote existing = (FuturesQuote) iterator.next();
                    boolean found = false;
                    Iterator iterator2 = list.iterator();
                    while (iterator2.hasNext()) {
                        FuturesQuote item = (FuturesQuote) iterator2.next();
                        if (existing.getDetail().commodity.matches(item.getDetail().commodity)) {
                            existing.copyFrom(item);
                            found = true;
                        }
                    }
                    if (!found) {
                        missing.add(existing);
                    }
                }
                // Removal happens after the scan because removing from selections while its
                // iterator is live would raise ConcurrentModificationException.
                for (int i = 0; i < missing.size(); ++i) {
                    removeSelection((FuturesQuote) missing.get(i));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * For each new item, only the first held item with the same commodity is considered. It is
     * replaced only when the trimmed contract codes differ, and new items without a commodity
     * match are not added. The list size never changes, so the size captured at the start stays
     * valid.
     */
    public final boolean replaceSelections(FuturesQuote[] array) {
        if (array != null) {
            synchronized (lock) {
                int size = selections.size();
                int length = array.length;
                boolean changed = false;
                for (int i = 0; i < length; ++i) {
                    for (int j = 0; j < size; ++j) {
                        FuturesQuote existing = (FuturesQuote) selections.get(j);
                        Instrument newInstrument = array[i].getDetail();
                        Instrument existingInstrument = existing.getDetail();
                        if (newInstrument.commodity.matches(existingInstrument.commodity)) {
                            if (!ArrayUtil.bytesToText(newInstrument.contractCode).trim().equals(ArrayUtil.bytesToText(existingInstrument.contractCode).trim())) {
                                // Removing and then inserting at j keeps the replacement at the
                                // old position in both lists.
                                selectionNames.remove(j);
                                selections.remove(j);
                                FuturesQuote newItem = new FuturesQuote();
                                newItem.copyFrom(array[i]);
                                selectionNames.add(j, ArrayUtil.bytesToString(newInstrument.name).trim());
                                selections.add(j, newItem);
                                changed = true;
                            }
                            break;
                        }
                    }
                }
                return changed;
            }
        }
        return false;
    }

    public final int size() {
        synchronized (lock) {
            return selections.size();
        }
    }

    /**
     * Returns -1 for null or when nothing matches.
     */
    public final int indexOf(Instrument instrument) {
        if (instrument != null) {
            synchronized (lock) {
                int length = size();
                for (int i = 0; i < length; ++i) {
                    if (instrument.matches(((FuturesQuote) selections.get(i)).getDetail())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns a copy, so the caller cannot change the stored item; returns null when the index is
     * out of range.
     */
    public final FuturesQuote getCopyAt(int index) {
        synchronized (lock) {
            FuturesQuote copy = null;
            if (!isIndexOutOfRange(index)) {
                copy = new FuturesQuote();
                copy.copyFrom((FuturesQuote) selections.get(index));
            }
            return copy;
        }
    }

    /**
     * Removes only the first held item whose full detail matches.
     */
    public final boolean removeSelection(FuturesQuote item) {
        if (item != null) {
            synchronized (lock) {
                int size = selections.size();
                for (int i = 0; i < size; ++i) {
                    FuturesQuote existing = (FuturesQuote) selections.get(i);
                    if (item.getDetail().matches(existing.getDetail())) {
                        selections.remove(i);
                        selectionNames.remove(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every element must be a NewTrendPush, or the cast throws. Each matching push is applied in
     * list order, and the method returns true even if nothing matched.
     */
    public final boolean updateQuotes(List list) {
        if (list != null && !list.isEmpty()) {
            synchronized (lock) {
                Iterator i = selections.iterator();
                while (i.hasNext()) {
                    FuturesQuote item = (FuturesQuote) i.next();
                    Iterator j = list.iterator();
                    while (j.hasNext()) {
                        NewTrendPush quote = (NewTrendPush) j.next();
                        if (item.getDetail().commodity.matches(quote.instrument.commodity)) {
                            item.updateFromMessage(quote);
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    public final Commodity[] toStockArray() {
        synchronized (lock) {
            int size = selections.size();
            Commodity[] stocks = new Commodity[size];
            for (int i = 0; i < size; ++i) {
                stocks[i] = new Commodity();
                FuturesQuote quote = (FuturesQuote) selections.get(i);
                stocks[i].copyFrom(quote.getDetail().commodity);
            }
            return stocks;
        }
    }

    /**
     * Every element must be a QuoteDelta, or the cast throws; matching deltas are applied in list
     * order.
     */
    public final boolean updateTrades(List list) {
        if (list != null && !list.isEmpty()) {
            synchronized (lock) {
                Iterator i = selections.iterator();
                while (i.hasNext()) {
                    FuturesQuote item = (FuturesQuote) i.next();
                    Iterator j = list.iterator();
                    while (j.hasNext()) {
                        QuoteDelta delta = (QuoteDelta) j.next();
                        if (item.getDetail().commodity.matches(delta.commodity)) {
                            item.applyDelta(delta);
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    public final List toRequestList() {
        synchronized (lock) {
            int size = selections.size();
            ArrayList list = new ArrayList(size);
            for (int i = 0; i < size; ++i) {
                Instrument instrument = new Instrument();
                instrument.copyFrom(((FuturesQuote) selections.get(i)).getDetail());
                list.add(instrument);
            }
            return list;
        }
    }

    public final boolean isFull() {
        // Only addAllSelections consults this limit.
        return size() >= 100;
    }

    /**
     * Drops selections whose market has no DataCache entry. Walking backwards means each removal
     * cannot shift indices that are still to be visited.
     */
    public final void removeMissing() {
        synchronized (lock) {
            for (int i = selections.size() - 1; i >= 0; --i) {
                FuturesQuote quote = (FuturesQuote) selections.get(i);
                if (DataCache.getInstance().getEntry(quote.getDetail().commodity.market) == null) {
                    selectionNames.remove(i);
                    selections.remove(i);
                }
            }
        }
    }

    /**
     * Writes one Sel element per selection, filled from market, code, name, contract code and
     * instrument dealer code, plus the quote's dealer code and flag. The builder is returned for
     * the caller to finish or serialise.
     */
    public final XmlBuilder toXml() {
        synchronized (lock) {
            int size = selections.size();
            XmlBuilder builder = XmlBuilder.create();
            builder.writeDeclaration("<?xml version='1.0' encoding='GBK' standalone='yes' ?>");
            builder.startElement("XMLDATA");
            builder.attribute("version", "1.0");
            builder.startElement("SELDATA");
            for (int i = 0; i < size; ++i) {
                FuturesQuote quote = (FuturesQuote) selections.get(i);
                Instrument instrument = quote.getDetail();
                Commodity commodity = instrument.commodity;
                builder.startElement("Sel");
                builder.attribute("mk", String.valueOf(commodity.market).trim());
                builder.attribute("cd", ArrayUtil.bytesToText(commodity.code).trim());
                builder.attribute("nm", ArrayUtil.bytesToString(instrument.name).trim());
                builder.attribute("tc", ArrayUtil.bytesToText(instrument.contractCode).trim());
                builder.attribute("dc", String.valueOf(instrument.dealerCode).trim());
                builder.attribute("ti", String.valueOf(quote.getDealerCode()).trim());
                builder.attribute("tt", String.valueOf(quote.getDealerFlag()).trim());
                builder.endElement();
            }
            return builder;
        }
    }

    public final FuturesQuote[] toArray2() {
        return (FuturesQuote[]) copyList().toArray(new FuturesQuote[0]);
    }

    public final List copyList() {
        synchronized (lock) {
            int size = selections.size();
            ArrayList list = new ArrayList(size);
            for (int i = 0; i < size; ++i) {
                FuturesQuote quote = new FuturesQuote();
                quote.copyFrom((FuturesQuote) selections.get(i));
                list.add(quote);
            }
            return list;
        }
    }

    public final String[] getNameArray() {
        return (String[]) getNameList().toArray(new String[0]);
    }

    /**
     * Uses the cached names when both list sizes agree; otherwise it rebuilds the names from each
     * stored detail.
     */
    public final List getNameList() {
        synchronized (lock) {
            int size = selections.size();
            ArrayList nameList = new ArrayList(size);
            if (size != selectionNames.size()) {
                for (int i = 0; i < size; ++i) {
                    FuturesQuote quote = (FuturesQuote) selections.get(i);
                    nameList.add(ArrayUtil.bytesToString(quote.getDetail().name).trim());
                }
            } else {
                nameList.addAll(selectionNames);
            }
            return nameList;
        }
    }

    public final void clearAll() {
        synchronized (lock) {
            selectionNames.clear();
            selections.clear();
        }
    }

    public final boolean isEmpty() {
        synchronized (lock) {
            return selections.isEmpty();
        }
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
