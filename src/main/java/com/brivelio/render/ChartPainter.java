/*
 * Static routines that draw price bars and indicator series onto a Canvas inside a ChartLayout.
 * Each maps a value range onto layout.plotRect, with larger values higher, and puts data index i
 * in column layout.gridX[i - start], where start is the first index of the visible window.
 * valueToY and longValueToY do this mapping for candles, OHLC bars and volume, and keep results
 * just inside the plot; the indicator routines compute y with the same formula inline. The Paint
 * is shared, and each routine leaves it with whatever colour it set last. drawMacdLine and
 * drawStepLine also install smoothFilter on the canvas and leave it there.
 */
package com.brivelio.render;

import app.log.Logger2;

import com.quarinex.data.ChartLayout;
import com.quarinex.data.ChartState;
import com.trading.ChartRect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

/**
 * Static drawing helpers for a price chart. Values map into layout.plotRect with y growing downward,
 * so the range minimum sits at the bottom edge and larger values sit higher.
 */
public final class ChartPainter
{
	/**
	 * Maps paramFloat1 from the range paramFloat2..paramFloat3 onto the height of plotRect. For
	 * example, with top 0, bottom 100, range 10..20 and value 15, y is 100 - 100*5/10 = 50.
	 */
	private static float valueToY(ChartLayout paramChartLayout, float paramFloat1, float paramFloat2, float paramFloat3)
	{
		float f1;
		float f2;
		// An empty range would divide by zero, so every value is put one pixel above the bottom
		// edge.
		if (paramFloat3 == paramFloat2)
			f1 = paramChartLayout.plotRect.bottom - 1.0F;
		else
		{
			f2 = (float)paramChartLayout.plotRect.height() * (paramFloat1 - paramFloat2) / (paramFloat3 - paramFloat2);
			f1 = paramChartLayout.plotRect.bottom - f2;
		
			// Clamps the result to top+1..bottom-1. For example, with top 0, bottom 100 and range
			// 10..20, the value 20 gives f1 = 0, which becomes 1, so the range maximum never
			// touches the top edge.
			if (f1 <= paramChartLayout.plotRect.top)
				f1 = 1.0F + paramChartLayout.plotRect.top;
			else if (f1 >= paramChartLayout.plotRect.bottom)
				f1 = paramChartLayout.plotRect.bottom - 1.0F;
		}
		return f1;
	}

	/**
	 * Long counterpart of valueToY, used for volumes: the differences are taken in long before the
	 * float multiply. For example, with bottom 200, height 100, range 0..1000 and volume 500, y is
	 * 200 - 100*500/1000 = 150. Equal bounds and clamping work as in valueToY.
	 */
	private static float longValueToY(ChartLayout paramChartLayout, long paramLong1, long paramLong2, long paramLong3)
	{
		float f2;
		if (paramLong2 == paramLong3)
		{	
			f2 = paramChartLayout.plotRect.bottom - 1.0F;   
		}else	{
			float f1 = (float)paramChartLayout.plotRect.height() * (paramLong1 - paramLong2) / (paramLong3 - paramLong2);
			f2 = paramChartLayout.plotRect.bottom - f1;
		
			if (f2 <= paramChartLayout.plotRect.top)
			{
				f2 = 1.0F + paramChartLayout.plotRect.top;
			}
			else if (f2 >= paramChartLayout.plotRect.bottom)
			{
				f2 = paramChartLayout.plotRect.bottom - 1.0F;
			}
		}
		return f2;
	}
	
	/**
	 * Returns the index i for which data[i-1] <= value < data[i], assuming data is ascending. A
	 * value below the first non-zero lower bound returns -1, and a value at or above the last
	 * element returns count-1. For example, with {0,5,10,20}, 7 gives 2, 3 gives -1 and 25 gives
	 * 3.
	 */
	public static int findSegment(float value, float[] data)
	{
		int result = -1;
		if (data != null) {
			int count = data.length;
			float minValue = 0.0F;
			
			// Leading zeros are skipped, so they never act as the lower bound. The last element is
			// never taken as the minimum, and minValue stays 0 if every earlier entry is zero.
			for (int i = 1; i < count; i++) {
				if (data[(i - 1)] != 0.0F) {
					minValue = data[(i - 1)];
					break;
				}				
			}

			for (int i = 1; i < count; i++) {
				if (value < minValue) {
					return -1;
				}
				
				if ((data[(i - 1)] <= value) && (value < data[i])) {
					return i;
				}
			}
						
			if (value >= data[(count - 1)]) {
				result = count - 1;
			}
		}
		
		return result;
	}	
	
	/**
	 * Draws candles for records dataSize..effectiveSize-1. Column i-dataSize is used, and drawing
	 * stops when gridX runs out. The scale is the price axis state.minLow..maxClose. Rising candles are
	 * hollow, unchanged ones use -7 and falling ones are filled.
	 */
	public static void drawCandles(Canvas canvas, Paint paint, int dataSize,
			int effectiveSize, ChartState state, float unitWidth, float val1,
			float val2, ChartLayout layout)
	{
		if (dataSize < effectiveSize && dataSize >= 0) {
			float dayLow = (float) state.minLow;
			float dayHigh = (float) state.maxClose;
			ChartRect span = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
			paint.setColor(-246740);
			for (int i = dataSize; i < effectiveSize && i - dataSize < layout.gridX.length; i++) {
				// When units are wider than one pixel, the body extends val1 left and val2 right
				// of the column centre. Otherwise it is a unitWidth-wide span centred on the
				// column.
				if (unitWidth > 1.0F) {
					span.left = layout.gridX[(i - dataSize)] - val1;
					span.right = layout.gridX[(i - dataSize)] + val2;
				} else {
					span.left = layout.gridX[(i - dataSize)] - unitWidth / 2.0F;
					span.right = (span.left + unitWidth);
				}
				// Indices at or past state.dataCount get a span but draw nothing.
				if (i < state.dataCount) {
                    float wheat = valueToY(layout, (float) state.bars[i].high, dayLow, dayHigh);
					// Adding one pixel to the low end makes the wick reach the low price rather
					// than stopping one pixel short.
					float corn = valueToY(layout, (float) state.bars[i].low, dayLow, dayHigh) + 1.0F;
					
					span.top = (valueToY(layout, (float) state.bars[i].open, dayLow, dayHigh));
					span.bottom = (valueToY(layout, (float) state.bars[i].close, dayLow, dayHigh));
					span.normalize();
					// When open equals close, the body would have zero height, so moving bottom by
					// one pixel keeps a visible line.
					if (span.bottom == span.top) {
						span.bottom -= 1.0F;
					}
					int colorTrend = -246740;
					if (state.bars[i].open < state.bars[i].close) {
						colorTrend = -246740;
					} else if (state.bars[i].open == state.bars[i].close) {
						colorTrend = -7;
					} else {
						colorTrend = -16711681;
					}
					paint.setColor(colorTrend);
					// wick from high to low
					canvas.drawLine(layout.gridX[(i - dataSize)], wheat, layout.gridX[(i - dataSize)], corn, paint);

					// A body two pixels wide or less is drawn as a line over the open-close range,
					// since a rectangle would not show.
					if (span.right - span.left <= 2.0F)
					{	paint.setColor(colorTrend);						
						canvas.drawLine(layout.gridX[(i - dataSize)], span.top,
								layout.gridX[(i - dataSize)], span.bottom, paint);	
					}
					else if (colorTrend == -246740) {
						paint.setColor(-16777216);
						
						canvas.drawRect(span.left, span.top, span.right, span.bottom, paint);

						paint.setColor(-246740);
						paint.setStyle(Paint.Style.STROKE);//设置空心
						canvas.drawRect(span.left, span.top, span.right, span.bottom, paint);						
						paint.setStyle(Paint.Style.FILL);
					} else {
						paint.setColor(colorTrend);
						canvas.drawRect(span.left, span.top, span.right, span.bottom, paint);
					}
				}
			}
		}
	}

	/**
	 * Same layout as drawCandles, scaled by minValue..maxValue. The loop ends at the first index
	 * past the columns or past chartState.dataCount.
	 */
	public static void drawOhlcBars(Canvas canvas, Paint paint, ChartLayout layout, int startIndex, int endIndex, double maxValue, double minValue, float pixelWidth, float gapWidth, float barWidth, ChartState chartState)
	{
		if ((startIndex < endIndex) && (startIndex >= 0))
		{
			float minF = (float)minValue;
			float maxF = (float)maxValue;
			ChartRect r1 = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
			paint.setColor(-246740);
			for (int i = startIndex; i < endIndex; i++)
			{
				if ((i - startIndex >= layout.gridX.length) || (i >= chartState.dataCount)) {
					break;
				}
				if (pixelWidth > 1.0F)
				{
					r1.left = (layout.gridX[(i - startIndex)] - gapWidth);
					r1.right = (layout.gridX[(i - startIndex)] + barWidth);
				}
				else
				{
					r1.left = (layout.gridX[(i - startIndex)] - pixelWidth / 2.0F);
					r1.right = (r1.left + pixelWidth);
				}				
				// Same mapping as drawCandles: one pixel is added to the low end so the high-low
				// line reaches the low.
				float wheat = valueToY(layout, (float) chartState.bars[i].high, minF, maxF);
				float corn = valueToY(layout, (float) chartState.bars[i].low, minF, maxF) + 1.0F;				
				float openY = valueToY(layout, (float) chartState.bars[i].open, minF, maxF);
				r1.top = openY;
				float closeY = valueToY(layout, (float) chartState.bars[i].close, minF, maxF);
				r1.bottom = closeY;
				r1.normalize();
				if (r1.bottom == r1.top) {
					r1.bottom -= 1.0F;
				}
				int colorTrend = -246740;
				if (chartState.bars[i].open < chartState.bars[i].close) {
					colorTrend = -246740;
				} else if (chartState.bars[i].open == chartState.bars[i].close) {
					colorTrend = -7;
				} else {
					colorTrend = -16711681;
				}
				paint.setColor(colorTrend);

				// Bars two pixels wide or less get only the high-low line, because the open and
				// close ticks would not fit.
				if (r1.right - r1.left <= 2.0F)
				{
					paint.setColor(colorTrend);
					
					canvas.drawLine(layout.gridX[(i - startIndex)], wheat, layout.gridX[(i - startIndex)], corn, paint);
				}
				else
				{			
					float f6 = layout.gridX[(i - startIndex)];
					// open tick on the left, close tick on the right
					canvas.drawLine(r1.left, openY, f6, openY, paint);
					canvas.drawLine(f6, closeY, r1.right, closeY, paint);				
					canvas.drawLine(layout.gridX[(i - startIndex)], wheat, layout.gridX[(i - startIndex)], corn, paint);
					
				}
			}
		}
	}
	
	/**
	 * Draws one vertical bar per index, from the zero level to the value of paramArrayOfDouble[i],
	 * for i in paramInt2..paramInt3-1, scaled to paramDouble2..paramDouble1 and placed in column i
	 * - paramInt2. Integer.MAX_VALUE marks a gap. No bar is drawn for the first index or for an
	 * index whose previous entry is a gap. Positive values use -246740, negative values -16711681,
	 * and zero keeps the previous colour.
	 */
	public static void drawMacdLine(Canvas paramCanvas,
			Paint paramPaint, ChartLayout paramChartLayout,
			int paramInt1, double[] paramArrayOfDouble,
			double paramDouble1, double paramDouble2,
			int paramInt2, int paramInt3) {

		if (paramDouble1 - paramDouble2 != 0.0D) {
			paramPaint.setColor(paramInt1);
			double d1 = -1.0D;
			double d4 = 1.0D;
			// d4 divides the numerator and the denominator alike, so the ratio is unchanged. It
			// only keeps the numbers smaller when the range exceeds 1e7.
			if (paramDouble1 - paramDouble2 > 1E7)
				d4 = 1000.0D;
			int i = 0;
			for (i = paramInt2; i < paramInt3; i++)
			{
				if (i > paramArrayOfDouble.length - 1)
					break;
				
				if (paramArrayOfDouble[i] != 2147483647D)
				{
					double  d2 = paramChartLayout.plotRect.bottom - paramChartLayout.plotRect.height()
							* ((paramArrayOfDouble[i] - paramDouble2) / d4)
							/ ((paramDouble1 - paramDouble2) / d4);
					
					double d3;
					
					// d3 is the y of zero. For example, with range -10..10, height 100 and bottom
					// 100, d3 is 100 - 100*10/20 = 50, so positive bars rise from the middle and
					// negative ones hang below it.
					if (paramDouble1 < 0D)
					{
						d3 = paramChartLayout.plotRect.bottom
								- paramChartLayout.plotRect.height() * ((0D - paramDouble2)
										/ d4)
								/ (Math.abs(paramDouble1 - paramDouble2) / d4);
					}
					else				
					{
						d3 = paramChartLayout.plotRect.bottom
								- paramChartLayout.plotRect.height() * ((0D - paramDouble2)
										/ d4)
								/ ((paramDouble1 - paramDouble2) / d4);
					}
					
					if (d3 <= paramChartLayout.plotRect.top)
						d3 = 1.0F + paramChartLayout.plotRect.top;
					if (d3 >= paramChartLayout.plotRect.bottom)
						d3 = paramChartLayout.plotRect.bottom - 1.0F;
					
					if (d2 <= paramChartLayout.plotRect.top)
						d2 = 1.0F + paramChartLayout.plotRect.top;
					if (d2 >= paramChartLayout.plotRect.bottom)
						d2 = paramChartLayout.plotRect.bottom - 1.0F;
					
					if (i > paramInt2)
					{
						if (paramArrayOfDouble[(i - 1)] != 2147483647D)
						{
							if (d1 < 0.0D)
							{
								d1 = paramChartLayout.plotRect.bottom
										- paramChartLayout.plotRect.height()
										* ((paramArrayOfDouble[(i - 1)] - paramDouble2) / d4)
										/ ((paramDouble1 - paramDouble2) / d4);
								
								if (d1 <= paramChartLayout.plotRect.top) {
									d1 = 1.0F + paramChartLayout.plotRect.top;
								}
								if (d1 >= paramChartLayout.plotRect.bottom) {
									d1 = paramChartLayout.plotRect.bottom;
								}
							}
																					
							if (paramArrayOfDouble[i] > 0.0D)
								paramPaint.setColor(-246740);
							else if (paramArrayOfDouble[i] < 0.0D)
								paramPaint.setColor(-16711681);
							
							//将图谱锯齿处改成圆滑
							paramCanvas.setDrawFilter(smoothFilter);
							
							// Exceptions are only logged, so a failing bar does not stop the
							// remaining bars.
							try
							{
								if (i - paramInt2 < paramChartLayout.gridX.length)
									paramCanvas
											.drawLine(
													paramChartLayout.gridX[(i
															- paramInt2)],
													(float) d3,
													paramChartLayout.gridX[(i
															- paramInt2)],
													(float) d2, paramPaint);
							} catch (Exception e) {
								Logger2.debugLogger.debug("JQuoteDraw",
										"绘制MACD线异常，原因是：" + e.getMessage());
							}
						}
					}
					d1 = d2;
				}
				else
					d1 = -1.0D;
			}
		}
	}
	
	/**
	 * Shared filter that turns on anti-aliasing and bitmap filtering for every draw made after a
	 * routine installs it on the canvas.
	 */
	static PaintFlagsDrawFilter smoothFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG);

	/**
	 * Draws a dot at each non-gap value in paramInt2..paramInt3-1, in column i - paramInt2. The
	 * height uses the absolute distance from paramDouble2. For example, with bottom 100, height
	 * 100, range 0..50 and value 25, the dot is at y 50. Because the catch sits outside the loop,
	 * an exception ends all remaining dots.
	 */
	public static void drawDotSeries(Canvas paramCanvas,
			Paint paramPaint, ChartLayout paramChartLayout,
			int paramInt1, double[] paramArrayOfDouble,
			double paramDouble1, double paramDouble2,
			int paramInt2, int paramInt3, float paramFloat1) {
		try {
			ChartRect localChartRect = new ChartRect(
					paramChartLayout.plotRect);
			if (paramDouble1 - paramDouble2 != 0.0D) {
				paramPaint.setColor(paramInt1);
				if (paramInt2 < 0)
					paramInt2 = 0;

				float r = 1.0F;
				// Units wider than six pixels get a larger radius of 2.5. The plot is then shrunk
				// by half of that radius at top and bottom.
				if (paramFloat1 > 6.0F) {
					r = 2.5F;
					localChartRect.top += 1.25F;					
					localChartRect.bottom -= 1.25F;
				} 

				for (int i = paramInt2; i < paramInt3; i++) {
					int j = i + 0;
					if (j < 0)
						continue;
					if (j >= paramArrayOfDouble.length)
						break;
					if (paramArrayOfDouble[j] == 2147483647D) {
						continue;
					}
					double d2 = localChartRect.height()
							* Math.abs(paramArrayOfDouble[j] - paramDouble2)
							/ Math.abs(paramDouble1 - paramDouble2);
					
					double d1 = localChartRect.bottom - d2;
					if (d1 <= localChartRect.top)
						d1 = 1.0F + localChartRect.top;

					if (d1 >= localChartRect.bottom + 1.0F)
						continue;
					if (paramArrayOfDouble[j] == 2147483647D)
						continue;
					paramCanvas.drawCircle(paramChartLayout.gridX[(i - paramInt2)],
							(float) d1, r, paramPaint);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Connects consecutive non-gap values with straight segments from column i-paramInt2-1 to
	 * column i-paramInt2. The data index is shifted by paramInt4, so j = i - paramInt4. A gap
	 * resets d1, which breaks the line, and indices with a negative j are skipped.
	 */
	public static void drawStepLine(Canvas paramCanvas,
			Paint paramPaint, ChartLayout paramChartLayout,
			int paramInt1, double[] paramArrayOfDouble,
			double paramDouble1, double paramDouble2,
			int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
		try {
			ChartRect localChartRect = new ChartRect(
					paramChartLayout.plotRect);
			if (paramDouble1 != paramDouble2) {
				paramPaint.setColor(paramInt1);
				double d1 = -1.0D;
				if (paramInt2 < 0)
					paramInt2 = 0;
				for (int i = paramInt2; i < paramInt3; i++) {
					int j = i - paramInt4;
					if (j < 0)
						continue;
					if (j >= paramArrayOfDouble.length)
						break;
					if (paramArrayOfDouble[j] == 2147483647D) {
						d1 = -1.0D;
						continue;
					}
					double d3 = localChartRect.height()
							* Math.abs(paramArrayOfDouble[j] - paramDouble2)
							/ Math.abs(paramDouble1 - paramDouble2);
					double d2 = localChartRect.bottom - d3;
					if (d2 <= localChartRect.top)
						d2 = 1.0F + localChartRect.top;

					if (d2 >= localChartRect.bottom + 1.0F)
						continue;
					if (i > paramInt2 && j > 0)
						if (paramArrayOfDouble[(j - 1)] != 2147483647D) {
							// After a break, or at the first point, the previous y is rebuilt from
							// data[j-1]. Its height share is divided by paramInt5 and clamped
							// inside the plot.
							if (d1 < 0.0D) {
								d1 = localChartRect.bottom
										- localChartRect.height()
										* (paramArrayOfDouble[(j - 1)] - paramDouble2)
										/ (paramDouble1 - paramDouble2) / paramInt5;

								if (d1 <= localChartRect.top)
									d1 = 1.0F + localChartRect.top;
								if (d1 >= localChartRect.bottom)
									d1 = localChartRect.bottom - 1.0F;
							}
		
							paramCanvas.setDrawFilter(smoothFilter);
							if (i - paramInt2 < paramChartLayout.gridX.length)
							{
								paramCanvas.drawLine(
										paramChartLayout.gridX[(i - paramInt2 - 1)],
										(float) d1,
										paramChartLayout.gridX[(i - paramInt2)],
										(float) d2, paramPaint);
							}
						}
					// The current y becomes the start of the next segment.
					d1 = d2;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Draws in colour -7 using only the upper half of plotRect. For top 10 and bottom 111,
	 * (101>>1)=50 gives a new bottom of 60.
	 */
	public static void drawHoldingLine(Canvas paramCanvas,
			Paint paramPaint, ChartLayout paramChartLayout,
			double[] paramArrayOfDouble, double paramDouble1,
			double paramDouble2, int paramInt) {
		float f1 = -1.0F;
		
		float f5 = -1.0F;
		
		try
		{
			
			ChartRect localChartRect = new ChartRect(paramChartLayout.plotRect);
			// Halves the height with an integer shift, so the top stays fixed and the line uses
			// only the upper half.
			localChartRect.bottom = (localChartRect.top + ((int) (localChartRect.bottom - localChartRect.top) >> 1));
			// Widening an empty range by one avoids dividing by zero below.
			if (paramDouble1 == paramDouble2)
				paramDouble1 += 1.0D;
			paramPaint.setColor(-7);
			// Columns are indexed by j directly, with no window offset, so index 0 is always in
			// the first column.
			for (int i = 0; i < paramInt; i++) {
				int j = i + 0;
				if (j < 0)
					continue;
				if (j >= paramArrayOfDouble.length)
					break;
				if (paramArrayOfDouble[j] == 2147483647D) {
					f1 = -1.0F;
					continue;
				}
				double d1 = Math.abs(paramArrayOfDouble[j] - paramDouble2);
				double d2 = Math.abs(paramDouble1 - paramDouble2);
				double d3 = localChartRect.height() * d1 / d2;
				// Heights are truncated to whole pixels here and for the previous point.
				double d4 = localChartRect.bottom - (int) d3;
		
				f5 = ((float) d4);
				if (f5 <= localChartRect.top)
					f5 = 1.0F + localChartRect.top;
				if (f5 >= localChartRect.bottom + 1.0F)
					continue;
				if (i > 0)
					if (paramArrayOfDouble[(j - 1)] != 2147483647D) {
						if (f1 < 0.0F) {
							double d5 = (long) localChartRect.height();
							f1 = localChartRect.bottom
									- (int) ((paramArrayOfDouble[(j - 1)] - paramDouble2) * d5 / (paramDouble1 - paramDouble2));
							if (f1 <= localChartRect.top)
								f1 = 1.0F + localChartRect.top;
							if (f1 >= localChartRect.bottom)
								f1 = localChartRect.bottom - 1.0F;
						}
												
						if (j < paramChartLayout.gridX.length)
							paramCanvas.drawLine(
								paramChartLayout.gridX[(j - 0 - 1)], f1,
								paramChartLayout.gridX[(j - 0)], (int) f5,
								paramPaint);
					}
				f1 = (int) f5;
			}
		}
		catch (ArithmeticException e)
		{
			// Only ArithmeticException is caught; other exceptions reach the caller.
			e.printStackTrace();
		}
	}

	/**
	 * Draws volume bars for paramInt1..paramInt2-1. The top is the volume scaled to 0..maxPrice,
	 * and the bottom is the baseline. Flag holds the current up (1) or down (0) colour so setColor
	 * runs only when the direction changes. Indices past dataCount or past the columns are
	 * skipped, and a null bar ends the loop.
	 */
	public static void drawVolumeBars(Canvas canvas, Paint paint,
			int paramInt1, int paramInt2, ChartState chartState, float paramFloat1,
			float paramFloat2, float paramFloat3, ChartLayout chartLayout)
	{
		int Flag = 1;
		ChartRect localChartRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

		// KlineDataManager keeps the volume axis in minPrice..maxPrice; minVolume..maxVolume is
		// the amount.
		double dbl = chartState.minPrice;
		double d2 = chartState.maxPrice;
		paint.setColor(-246740);
		for (int i = paramInt1; i < paramInt2; i++) {
			if ((i >= chartState.dataCount) || (i - paramInt1 >= chartLayout.gridX.length))
				continue;
			if (chartState.bars[i] == null)
				break;

			if (paramFloat1 > 1.0F) {
				localChartRect.left = (chartLayout.gridX[(i - paramInt1)] - paramFloat2);
				localChartRect.right = (chartLayout.gridX[(i - paramInt1)] + paramFloat3);
			} else {
				localChartRect.left = (chartLayout.gridX[(i - paramInt1)] - paramFloat1 / 2.0F);
				localChartRect.right = (localChartRect.left + paramFloat1);
			}

			localChartRect.top = longValueToY(chartLayout, (long) chartState.bars[i].volume, 0L, (long) d2);
			// Zero is mapped in the minPrice..maxPrice range. When minPrice > 0 this clamps to
			// bottom-1, and the +1 puts the baseline on bottom.
			localChartRect.bottom = (1.0F + longValueToY(chartLayout, 0L, (long) dbl, (long) d2));

			// Equal open and close count as rising here, unlike the candles, which give them a
			// colour of their own.
			if (chartState.bars[i].open <= chartState.bars[i].close) {
				if (Flag == 0) {
					paint.setColor(-246740);
					Flag = 1;
				}
			} else if (Flag != 0) {
				paint.setColor(-16711681);
				Flag = 0;
			}

			if (localChartRect.right - localChartRect.left <= 2.0F) {
				if (Flag != 0)
					paint.setColor(-246740);
				else {
					paint.setColor(-16711681);
				}
				// Narrow bars are drawn as a line on the right edge of the span.
				canvas.drawLine(localChartRect.right, localChartRect.top, localChartRect.right, localChartRect.bottom, paint);
			} else if (Flag != 0) {
				paint.setColor(-246740);
				//设置空心
                paint.setStyle(Paint.Style.STROKE);
                // The hollow outline stops one pixel above the baseline; filled bars reach it.
                canvas.drawRect(localChartRect.left, localChartRect.top, localChartRect.right, localChartRect.bottom - 1.0F, paint);
                paint.setStyle(Paint.Style.FILL);
             	} else {
                paint.setColor(-16711681);
                canvas.drawRect(localChartRect.left, localChartRect.top, localChartRect.right, localChartRect.bottom, paint);
           }
     }
 }	
}
