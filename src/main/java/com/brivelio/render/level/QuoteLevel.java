package com.brivelio.render.level;

import com.quarinex.data.MarketInfo;

/**
 * Trading-time sets of one dealer code: one MarketInfo per period index (day or level index).
 */
public final class QuoteLevel {
    public int code;
    public MarketInfo[] infos;

    public QuoteLevel(int code, MarketInfo[] infos) {
        this.code = code;
        this.infos = infos;
    }

    /**
     * The set for the index; an index outside the list gives the last set, none gives null.
     */
    public final MarketInfo getMarketInfo(int index) {
        if (infos == null || infos.length == 0) {
            return null;
        }
        if (index < 0 || index >= infos.length) {
            return infos[infos.length - 1];
        }
        return infos[index];
    }
}
