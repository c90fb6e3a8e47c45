/*
 * Plain holder for one chart's geometry: bar width and gap, paddings, the rectangle of each
 * drawing area, point buffers for price, volume and index, and grid and divider coordinates, all
 * public and set by whoever lays out and draws the chart.
 */
package com.quarinex.data;

import com.trading.ChartRect;

public final class ChartLayout {
	public int barWidth;
	public int barGap;
	public int leftPadding;
	public int rightPadding;
	public int topPadding;
	public int bottomPadding;
    /**
     * The point and grid arrays start null and must be allocated before use, while every rectangle
     * starts as a zero-sized ChartRect that can be read before layout.
     */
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
    /** Plot area: the points of gridX and the values drawn into it. */
    public ChartRect plotRect = new ChartRect(0.0f,0.0f,0.0f,0.0f);
    public ChartRect topRect = new ChartRect(0.0f,0.0f,0.0f,0.0f);
    public ChartRect leftRect = new ChartRect(0.0f,0.0f,0.0f,0.0f);
    /** Number of horizontal slices; gridY holds count + 1 lines. */
    public int count;
    public int sliceSize;
    public int dividerCount;
    public float[] gridX = null;
    public int gridXCapacity;
    public float[] gridY = null;
    public int gridYCapacity;
    public float[] dividerX = null;
    public int dividerXCapacity;
}
