package com.quarinex.data;

/**
 * The trend (minute) series of one commodity for one trading day, one slot per session minute.
 */
public final class TrendData {
    public Commodity commodity = new Commodity();
    public float[] prices;
    public float[] settlePrices;
    public long[] volumes;
    /** Turnover amount or holding total per slot, see TrendManager. */
    public double[] ratios;
    public float minPrice;
    public float maxPrice;
    public long maxVolume;
    public double minRatio;
    public double maxRatio;
    /** Total volume of the day. */
    public long volume;
    public float currentPrice;
    public float basePrice;
    public float openPrice;
    public int baseVolume;
    public int lastIndex;
    public int extra;
    public int reqFlag;
    public int dataTime;

    public TrendData(int capacity) {
        prices = new float[capacity];
        settlePrices = new float[capacity];
        volumes = new long[capacity];
        ratios = new double[capacity];
    }
}
