/*
 * Holds everything cached for one instrument: a market state, a copy of its base instrument, a
 * copy of its quote data, and up to 13 TradeEntry objects, one per recognised period code. toSlot
 * maps each period code to a fixed slot in slots. codes records the periods in the order they were
 * added, so removeQuote can find a period's slot by its position in codes, which indexOf reports.
 * slots is created only when the first quote with a recognised period arrives.
 */
package app.market;

import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;

import java.util.Vector;

public final class QuoteEntry {
    private MarketState info = null;

    private Vector codes = new Vector(13);
    private TradeEntry slots[] = null;

    private FuturesQuote data = null;
    private Instrument base = null;

    /**
     * Each of the 13 listed period codes has its own slot from 0 to 12; any other value gives -1,
     * and such a quote is never stored in slots.
     */
    private static int toSlot(int period) {
        int i = -1;
        switch (period) {
            case 35082:
                i = 0;
                break;
            case 35073:
                i = 1;
                break;
            case 35076:
                i = 2;
                break;
            case 35074:
                i = 3;
                break;
            case 35077:
                i = 4;
                break;
            case 35078:
                i = 5;
                break;
            case 35075:
                i = 6;
                break;
            case 35083:
                i = 7;
                break;
            case 35092:
                i = 8;
                break;
            case 35079:
                i = 9;
                break;
            case 35080:
                i = 10;
                break;
            case 35081:
                i = 11;
                break;
            case 35084:
                i = 12;
                break;
        }
        return i;
    }

    public final TradeEntry findQuote(int period) {
        TradeEntry aQuote = null;
        if (this.slots != null) {
            int i = this.slots.length;
            for (int j = 0; j < i; j++) {
                if (this.slots[j] == null
                        || this.slots[j].getItem().period != (period | 35072))
                    continue;
                return (this.slots[j]);
            }
        }
        return (aQuote);
    }

    public final FuturesQuote getData() {
        return data;
    }

    public final void addQuote(TradeEntry quote) {
        if (quote != null) {
            int i = quote.getItem().period;
            int j = toSlot(i);
            // The period is recorded in codes even when it has no slot. Adding the same period
            // twice replaces the slot but leaves two entries in codes.
            this.codes.addElement(i);
            if ((j >= 0) && (j < 13)) {
                if (this.slots == null)
                    this.slots = new TradeEntry[13];
                this.slots[j] = quote;
            }
        }
    }

    /** The position of period in codes, as removeQuote takes it, or -1. */
    public final int indexOf(int period) {
        // Integer.valueOf makes Vector.indexOf compare by equals against the Integers that
        // addQuote boxed.
        return this.codes.indexOf(Integer.valueOf(period));
    }

    public final void setInfo(MarketState state) {
        this.info = state;
    }

    public final void setBase(Instrument instrument) {
        this.base = null;
        // A new Instrument is filled from the argument, so later changes to the caller's object do
        // not reach the entry.
        this.base = new Instrument();
        this.base.copyFrom(instrument);
    }

    public final void setData(FuturesQuote quote) {
        this.data = null;
        // Stores a new FuturesQuote copied from the argument; getData returns this stored copy
        // itself.
        this.data = new FuturesQuote();
        this.data.copyFrom(quote);
    }

    public final MarketState getInfo() {
        return info;
    }

    public final void removeQuote(int index) {
        // index is a position in codes, not a slot number. With codes [35073, 35082],
        // removeQuote(1) reads 35082, clears slot 0 and leaves codes [35073].
        if ((this.slots != null) && (index >= 0)) {
            int i = this.codes.size();
            if ((i > 0) && (index < i)) {
                i = ((Integer) this.codes.elementAt(index)).intValue();
                i = toSlot(i);
                // Positions of 13 or more are ignored even when codes is that long, so nothing is
                // removed for them.
                if (((index >= 0) && (index < 13))) {
                    this.codes.removeElementAt(index);
                    if (((i != -1)))
                        this.slots[i] = null;
                }
            }
        }
    }

    public final void clearInfo() {
        this.info = null;
    }

    public final void clearData() {
        this.data = null;
    }
}
