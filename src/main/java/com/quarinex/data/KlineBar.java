package com.quarinex.data;

/**
 * One K-line bar of a chart: time (DOS date-time) and prices, volume and amount as doubles.
 */
public final class KlineBar {
    public int time;
    public double open;
    public double high;
    public double low;
    public double close;
    public double settle;
    public double volume;
    public double amount;

    public void copyFrom(KlineBar bar) {
        this.time = bar.time;
        this.open = bar.open;
        this.high = bar.high;
        this.low = bar.low;
        this.close = bar.close;
        this.settle = bar.settle;
        this.volume = bar.volume;
        this.amount = bar.amount;
    }
}
