/*
 * Holds trend data with a minimum, maximum and last price. All four values are null or zero until
 * set supplies them together.
 */
package app.market;

import com.quarinex.data.TrendData;

/**
 * 市场状态类
 */
public final class MarketState {

    private TrendData market;
    private int minPrice;
    private int maxPrice;
    private int lastPrice;

    public MarketState() {
        market = null;
        minPrice = 0;
        maxPrice = 0;
        lastPrice = 0;
    }

    public final TrendData getMarket() {
        return this.market;
    }

    /**
     * Replaces all four values at once; no range check is made, so minPrice is not enforced to be
     * at most maxPrice.
     */
    public final void set(TrendData marketData, int minPrice, int maxPrice, int lastPrice) {
        this.market = marketData;
        this.lastPrice = lastPrice;
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
    }

    public final int getMinPrice() {
        return this.minPrice;
    }

    public final int getMaxPrice() {
        return this.maxPrice;
    }

    public final int getLastPrice() {
        return this.lastPrice;
    }
}
