package com.quarinex.data;

/**
 * Chart view state. copyFrom copies another state into this one without sharing any arrays.
 */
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
    public FuturesQuote base = new FuturesQuote();
    public KlineBar bars[];
    public int selected = 0;
    public int cursor;
    public double[][] priceLines = new double[5][];
    public double[][] volumeLines = new double[1][];
    public double[][] maLines = new double[1][];
    public double[][] seriesA = new double[2][];
    public double[][] seriesB = new double[2][];
    public double[][] seriesC = new double[2][];
    public double[][] seriesD = new double[2][];
    public double[][] seriesE = new double[2][];
    public double[][] seriesF = new double[2][];
    public double[][] seriesG = new double[2][];
    public double[][] seriesH = new double[2][];
    public double[][] seriesI = new double[2][];
    public double[][] seriesJ = new double[2][];
    public double[][] seriesK = new double[2][];
    public double[][] seriesL = new double[2][];
    public double[][] seriesM = new double[2][];
    public int lineCount = 2;
    public int subCount = 5;
    public double[][] bandA = new double[3][];
    public double[][] bandB = new double[3][];
    public double[][] bandC = new double[3][];
    public double[][] bandD = new double[3][];
    public double[][] bandE = new double[3][];
    public double[][] bandF = new double[3][];
    public double[][] groupA = new double[4][];
    public double[][] groupB = new double[5][];
    
    public void copyFrom(com.quarinex.data.ChartState state) {
    	// base is copied in place only when both sides have one. A null base here stays null.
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
        this.cursor = state.cursor;
        this.subCount = state.subCount;
        this.lineCount = state.lineCount;
        // A null bars array in the source leaves this state's bars unchanged instead of clearing
        // them.
        if(state.bars != null) {
        	int length = state.bars.length;
        	this.bars = new KlineBar[length];
            for(int i = 0; i < length; i++) {
            	this.bars[i] = new KlineBar();
            	this.bars[i].copyFrom(state.bars[i]);
            }
        }
    	// Each array is replaced by a fresh copy, so later edits to the source never reach this
    	// state. None of the source arrays may be null.
    	this.priceLines  = copyLine(state.priceLines);
    	this.volumeLines = copyLine(state.volumeLines);
    	this.maLines     = copyLine(state.maLines);
    	this.seriesA     = copyLine(state.seriesA);
    	this.seriesB     = copyLine(state.seriesB);
    	this.seriesC     = copyLine(state.seriesC);
    	this.seriesD     = copyLine(state.seriesD);
    	this.seriesE     = copyLine(state.seriesE);
    	this.seriesF     = copyLine(state.seriesF);
    	this.seriesG     = copyLine(state.seriesG);
    	this.seriesH     = copyLine(state.seriesH);
    	this.seriesI     = copyLine(state.seriesI);
    	this.seriesJ     = copyLine(state.seriesJ);
    	this.seriesK     = copyLine(state.seriesK);
    	this.seriesL     = copyLine(state.seriesL);
    	this.seriesM     = copyLine(state.seriesM);
    	this.bandA       = copyLine(state.bandA);
    	this.bandB       = copyLine(state.bandB);
    	this.bandC       = copyLine(state.bandC);
    	this.bandD       = copyLine(state.bandD);
    	this.bandE       = copyLine(state.bandE);
    	this.bandF       = copyLine(state.bandF);
    	this.groupA      = copyLine(state.groupA);
    	this.groupB      = copyLine(state.groupB);
    }
    
    // deep copy; missing rows become empty arrays
    private static double[][] copyLine(double[][] from) {
	    double[][] toData = null;
		// Example: {{1,2},null} becomes {{1,2},{}}, so readers need no null checks on rows.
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
