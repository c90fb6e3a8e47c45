/*
 * Mutable view state for a bar chart: visible index range, price, volume and index bounds, scales
 * and offset, selection, latest values, the bars and many series stored as arrays of rows.
 * copyFrom turns this instance into a copy of another, reallocating the bars and every series
 * array so later edits to either side's arrays do not reach the other. Row counts such as five for
 * priceSeries are only the initial shape; after a copy each array takes the row count of its
 * source.
 */
package com.quarinex.data;

public final class ChartState 
{
	public int startIndex;
	public int endIndex;
    public double minPrice;
    public double maxPrice;
    public double priceStep;
    public double scaleX;
    public double scaleY;
    public double offsetX;
    public int visibleCount;
    public double maxVolume;
    public double minVolume;
    public double maxIndex;
    public double minIndex;
    /**
     * Starts non-null; copyFrom fills this existing object rather than replacing it, and skips it
     * when either side is null.
     */
    public FuturesQuote base = new FuturesQuote();
    /**
     * Null until assigned; copyFrom rebuilds it only when the source has bars.
     */
    public KlineBar bars[];
    public int selected = 0;
    public double selectedValue;
    public int dataCount;
    public double maxClose;
    public double minLow;
    public double lastClose;
    public double lastVolume;
    public double lastChange;
    /** 1 when the last realtime update appended a bar. */
    public int newBarFlag;
    /** K-line cycle code (35073..35092). */
    public int period;
    public int cursor;
    /**
     * These outer arrays must stay non-null, since copyFrom passes each one to copyLine, which
     * reads its length without a check; their rows start null.
     */
    public double[][] priceSeries = new double[5][];
    public double[][] volumeLines = new double[1][];
    public double[][] series449 = new double[1][];
    public double[][] volumeSeries = new double[2][];
    public double[][] series443 = new double[2][];
    public double[][] series444 = new double[2][];
    public double[][] series445 = new double[2][];
    public double[][] series448 = new double[2][];
    public double[][] series452 = new double[2][];
    public double[][] series453 = new double[2][];
    public double[][] series454 = new double[2][];
    public double[][] series455 = new double[2][];
    public double[][] series456 = new double[2][];
    public double[][] series458 = new double[2][];
    public double[][] series459 = new double[2][];
    public double[][] series460 = new double[2][];
    public int lineCount = 2;
    public int subCount = 5;
    public double[][] series441 = new double[3][];
    public double[][] series442 = new double[3][];
    public double[][] series446 = new double[3][];
    public double[][] series447 = new double[3][];
    public double[][] series457 = new double[3][];
    public double[][] bandF = new double[3][];
    public double[][] series451 = new double[4][];
    public double[][] series450 = new double[5][];
    
    /**
     * Copies every scalar field by value, then the bars and series. When state.bars is null the
     * current bars array is kept, so the result can still hold bars the source lacks.
     */
    public void copyFrom(com.quarinex.data.ChartState state) {
    	if(this.base != null && state.base != null) {
    		this.base.copyFrom(state.base);
    	}
    	this.startIndex = state.startIndex;
    	this.endIndex = state.endIndex;
        this.minPrice = state.minPrice;
        this.maxPrice = state.maxPrice;
        this.priceStep = state.priceStep;
        this.scaleX = state.scaleX;
        this.scaleY = state.scaleY;
        this.offsetX = state.offsetX;
        this.visibleCount = state.visibleCount;
        this.maxVolume = state.maxVolume;
        this.minVolume = state.minVolume;
        this.maxIndex = state.maxIndex;
        this.minIndex = state.minIndex;
        this.selected = state.selected;
        this.selectedValue = state.selectedValue;
        this.dataCount = state.dataCount;
        this.maxClose = state.maxClose;
        this.minLow = state.minLow;
        this.lastClose = state.lastClose;
        this.lastVolume = state.lastVolume;
        this.lastChange = state.lastChange;
        this.newBarFlag = state.newBarFlag;
        this.period = state.period;
        this.cursor = state.cursor;
        this.subCount = state.subCount;
        this.lineCount = state.lineCount;
        // Each bar gets a fresh KlineBar filled by copyFrom, so the new array shares no KlineBar
        // objects with the source.
        if(state.bars != null) {
        	int length = state.bars.length;
        	this.bars = new KlineBar[length];
            for(int i = 0; i < length; i++) {
            	this.bars[i] = new KlineBar();
            	this.bars[i].copyFrom(state.bars[i]);
            }
        }
    	// Each assignment replaces the whole outer array with a new one instead of writing into
    	// this instance's existing rows.
    	this.priceSeries  = copyLine(state.priceSeries);
    	this.volumeLines = copyLine(state.volumeLines);
    	this.series449     = copyLine(state.series449);
    	this.volumeSeries     = copyLine(state.volumeSeries);
    	this.series443     = copyLine(state.series443);
    	this.series444     = copyLine(state.series444);
    	this.series445     = copyLine(state.series445);
    	this.series448     = copyLine(state.series448);
    	this.series452     = copyLine(state.series452);
    	this.series453     = copyLine(state.series453);
    	this.series454     = copyLine(state.series454);
    	this.series455     = copyLine(state.series455);
    	this.series456     = copyLine(state.series456);
    	this.series458     = copyLine(state.series458);
    	this.series459     = copyLine(state.series459);
    	this.series460     = copyLine(state.series460);
    	this.series441       = copyLine(state.series441);
    	this.series442       = copyLine(state.series442);
    	this.series446       = copyLine(state.series446);
    	this.series447       = copyLine(state.series447);
    	this.series457       = copyLine(state.series457);
    	this.bandF       = copyLine(state.bandF);
    	this.series451      = copyLine(state.series451);
    	this.series450      = copyLine(state.series450);
    }
    
    // deep copy; missing rows become empty arrays
    private static double[][] copyLine(double[][] from) {
	    double[][] toData = null;
		// Example: rows {[1.5, 2.0], null} give a copy {[1.5, 2.0], []} whose first row is a new
		// array holding the same values.
		int len = from.length;
		toData = new double[len][];
		for (int i = 0; i < len; i++) {
			double[] data = from[i];
			if(data != null) {
				double line[] = new double[data.length];
				System.arraycopy(data, 0, line, 0, data.length);
				toData[i] = line;
			} else {
				toData[i] = new double[0];
			}
		}
    	return toData;
    }
}
