package com.quarinex.data;

import com.trading.ChartRect;

/**
 * Layout holder. Every rect starts at zero size and the point arrays start null until something
 * fills them.
 */
public final class ChartLayout {
	public int barWidth;
	public int barGap;
	public int leftPadding;
	public int rightPadding;
	public int topPadding;
	public int bottomPadding;
    public float[] pricePoints  = null;
    public float[] volumePoints = null;
    public float[] indexPoints = null;
    public ChartRect priceRect  = new ChartRect(0.0f,0.0f,0.0f,0.0f);
    public ChartRect volumeRect = new ChartRect(0.0f,0.0f,0.0f,0.0f);
    public ChartRect indexRect = new ChartRect(0.0f,0.0f,0.0f,0.0f);
    public ChartRect titleRect  = new ChartRect(0.0f,0.0f,0.0f,0.0f);
    public ChartRect axisRect   = new ChartRect(0.0f,0.0f,0.0f,0.0f);
    public ChartRect legendRect = new ChartRect(0.0f,0.0f,0.0f,0.0f);
    public ChartRect scaleRect  = new ChartRect(0.0f,0.0f,0.0f,0.0f);
    public ChartRect frameRect  = new ChartRect(0.0f,0.0f,0.0f,0.0f);
}
