/*
 * Draws an intraday minute chart on a canvas: price and settle-price step lines over a four-band
 * price grid, volume bars with an optional holding line beneath, volume and session-time labels,
 * and a touch-driven crosshair with a price tag and an info panel for the selected minute.
 * setDataSource and reloadData pull TrendData and the market type from a TrendManager, while
 * setBounds and refresh run layoutCharts, which fills the priceGrid and volumeGrid geometry
 * through layoutGrid. onDraw copies the scale values from the data into fields on every pass
 * before the helper draw methods read them, so those helpers depend on onDraw's order.
 * onTouchEvent and onLongClick turn gestures into crosshair selection through selectAt, tap and
 * double-tap callbacks, or page-swipe callbacks on listener fields it inherits.
 */
package com.lorsaren.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.log.AppLog;
import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;
import com.trading.ChartRect;
import com.trading.DosDateTime;
import com.trading.FloatPoint;
import com.trading.TextMetrics;
import com.trading.TextRenderer;
import com.brivelio.render.ChartPainter;
import com.brivelio.render.TrendManager;
import com.quarinex.data.ChartLayout;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.TradeRange;
import com.quarinex.data.TrendData;
import com.melvotor.time.TimeRules;
import com.lorsaren.support.state.ActivityState;

/**
 * Uses paint, pathBuilder, viewWidth, crosshairActive, longPressed, scrollMode and the listener
 * fields from TechnicalLineView.
 */
public class TrendView extends TechnicalLineView
{
  /**
   * Static, so one lock is shared by every TrendView; the up handler holds it while reading and
   * changing doubleTapPending and skipNextTap.
   */
  static final Object touchLock = new Object();
  private int selectedIndex;
  /**
   * The drawn point range runs from startIndex up to, not including, visibleCount; onDraw sets
   * startIndex to 0 and visibleCount to the data count on every pass.
   */
  private int visibleCount;
  private long startIndex;
  /**
   * Scale inputs copied from TrendData at each onDraw; drawPriceLines and the crosshair price read
   * them, so they lag the data until the next draw.
   */
  private float basePrice;
  private float highPrice;
  private float lowPrice;
  /**
   * Holds the data's maxVolume, not a time: onDraw assigns it, and drawTimeAxis and drawVolumeBars
   * use it as the top of the volume scale.
   */
  private long baseTime;
  private ChartRect chartRect;
  /**
   * Bounds of the last drawn info panel, which selectAt hit-tests touches against; null until
   * drawInfoPanel has run.
   */
  private ChartRect infoRect;
  private TrendData stockData;
  /**
   * While true, isCompactLayout returns false whatever the orientation.
   */
  private boolean compactMode = true;
  /**
   * True once a move with the crosshair shown travels more than 5 px from the last down point; on
   * up it decides between dismissing the crosshair and ending a drag.
   */
  private boolean crosshairDragged = false;
  /**
   * Market type, -1 until reloadData sets it; onDraw draws the holding line only for types 0 and
   * 20, and AndroidUtils.isFlagType on it picks the info panel formats and labels.
   */
  private byte dataType = (byte)-1;

  /**
   * Pixel y of the horizontal crosshair line; onDraw clamps it into the price plot.
   */
  private float crosshairY = 0.0F;
  /**
   * Fraction of the price plot height at which the crosshair sits, saved by onDraw so layoutCharts
   * can put crosshairY back at the same relative height after a resize; 1 means the plot bottom.
   */
  private float crosshairRatio = 1.0F;
  /**
   * Recorded on down only while the crosshair is hidden, so a horizontal swipe is measured from
   * where the gesture began.
   */
  private float downX = 0.0F;
  private float downY = 0.0F;
  /**
   * Updated on every down; move handling measures drag distance and swipe direction from it.
   */
  private float lastDownX = 0.0F;
  private float lastDownY = 0.0F;
  /**
   * Last move position, 0 meaning none yet, used to turn each move event into a delta.
   */
  float prevX = 0.0F;
  float prevY = 0.0F;
  /**
   * Finger position built up from move deltas and clamped to the price plot; selectAt receives it
   * while the crosshair is dragged, and resetCrosshair zeroes these four fields.
   */
  float moveX = 0.0F;
  float moveY = 0.0F;
  /**
   * Its canvas is set at the start of each onDraw; the crosshair price tag swaps its size briefly
   * and restores the line height afterwards.
   */
  private TextRenderer textRenderer = new TextRenderer(null, getLineHeight());
  private ChartRect headerRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
  private ChartRect volumeRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
  /**
   * Geometry for the two charts: layoutCharts sets their rectangles and layoutGrid fills the point
   * and line positions that drawing and hit-testing read.
   */
  private ChartLayout priceGrid = new ChartLayout();
  private ChartLayout volumeGrid = new ChartLayout();
  private TrendManager dataSource = null;
  /**
   * True after a first tap; a second tap while it is set and skipNextTap is false counts as a
   * double tap.
   */
  boolean doubleTapPending = false;
  boolean skipNextTap = false;
  /**
   * Posted 200 ms after a first tap and removed again when a second tap turns it into a double
   * tap.
   */
  final CycleSelector singleTapTask = new CycleSelector(this, (byte)0);

  /**
   * The no-argument Handler binds to the Looper of the thread that builds the view, so
   * singleTapTask runs on that thread.
   */
  Handler handler = new Handler();
  /**
   * Set once a move is classified as a swipe or scroll or travels over 30 px; while set, up does
   * no tap handling and onLongClick does not forward.
   */
  private boolean gestureStarted = false;

  public TrendView(Context paramContext)
  {
    super(paramContext);
  }

  public TrendView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public TrendView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  /**
   * Returns the largest absolute difference from the reference over indexes from the start up to,
   * not including, paramInt, or 0 for an empty range; values 101, 97, 100 against 100 give 3.
   */
  private static float maxDeviation(float[] paramArrayOfFloat, long paramLong, int paramInt, float paramFloat)
  {
    float f = 0.0F;
    int i = (int)paramLong;

    int j = paramInt;
    float m;
    for (int l = i; l < j; ++l){
      m=Math.abs(paramArrayOfFloat[l] - paramFloat);
      if (m>f)
        f=m;
    }
    return f;
  }

  /**
   * Picks the color of a value against a reference: one color below, another above, and -7 when
   * equal, the same three colors drawPriceLines uses for labels below, on and above the base line.
   */
  private static int priceColor(float paramFloat1, float paramFloat2)
  {
    if (paramFloat1 < paramFloat2)
      return -16732087;
    if (paramFloat1 > paramFloat2)
      return -246740;
    return -7;
  }

  /**
   * Walks the market's trade dates for the first entry after index 0 whose weekday equals paramInt
   * and returns the preceding trade date's epoch seconds plus 86400 (one day); with no such entry
   * it returns 0.
   */
  private long findDayStart(int paramInt)
  {
    long i = 0L;
    MarketInfo localMarketInfo = this.dataSource.getMarket();
    int j = localMarketInfo.tradeDates.length;

    TradeRange[] arrayOfTradeRange = new TradeRange[j];
    DosDateTime localDosDateTime = new DosDateTime();
    for (int k = 0; k < j; ++k)
    {
      arrayOfTradeRange[k] = new TradeRange();
      localDosDateTime.decodeDosTime(localMarketInfo.tradeDates[k]);

      int l = TimeRules.dayOfWeek(localDosDateTime);
      arrayOfTradeRange[k].dayOfWeek = l;
      if ((l != paramInt) || (k <= 0))
        continue;
      localDosDateTime.decodeDosTime(localMarketInfo.tradeDates[(k - 1)]);
      i = TimeRules.toEpochSeconds(localDosDateTime) + 86400L;
      break;
    }
    return i;
  }

  // minutes of the day (UTC) to "HH:mm" in UTC+8
  private static String formatTime(long paramLong)
  {
    // Floor division into hours and minutes, then an 8 hour shift with wrap: 90 gives hour 9,
    // minute 30, while -30 gives hour 0 and minute -30, the negative remainder moves the hour to
    // -1, and the wrap yields hour 7, minute 30.
    long l1 = paramLong / 60L;
    long l2 = paramLong % 60L;
    if ((l2 < 0L) && (l2 != 0L))
      --l1;
    l1 = (l1 + 8L + 24L) % 24L;
    l2 = (l2 + 60L) % 60L;
    return new StringBuilder(String.valueOf(ArrayUtil.formatValue(l1))).append(":").append(ArrayUtil.formatValue(l2)).toString();
  }

  /**
   * Draws the left price scale and the two step lines of the price chart; returns early without
   * data or a data source, and draws the lines only when visibleCount is non-zero, relying on
   * onDraw having set the scale fields first.
   */
  private void drawPriceLines(Canvas paramCanvas, Paint paramPaint)
  {
    if ((this.stockData == null) || (this.dataSource == null))
      return;
    TrendData localTrendData = this.stockData;
    float f1 = this.basePrice;
    byte b = getDecimalDigits();

    paramPaint.setColor(-8618884);
    float[] arrayOfFloat1 = localTrendData.prices;
    float[] arrayOfFloat2 = localTrendData.settlePrices;

    float f2 = 0.0F;
    float f3 = 0.0F;
    f2 = Math.max(Math.max(this.highPrice, this.lowPrice), f1);
    f3 = Math.min(Math.min(this.highPrice, this.lowPrice), f1);

    // The half-range around basePrice: with equal high and low it falls back to the biggest
    // deviation of the visible prices and settle prices; otherwise base 100, high 104, low 98
    // gives max(104 - 100, 100 - 98) = 4.
    if (this.highPrice == this.lowPrice)
    {
      float f4 = maxDeviation(arrayOfFloat1, this.startIndex, this.visibleCount, this.basePrice);
      float f5 = maxDeviation(arrayOfFloat2, this.startIndex, this.visibleCount, this.basePrice);
      f2 = Math.max(f4, f5);
    }
    else
    {
      f2 = Math.max(this.highPrice - f1, f1 - f3);
    }
    if (f2 <= 0.0F)
      f2 = 1.0F;
    // Turns the half-range into the price step between grid lines; the price grid has count 4, so
    // a half-range of 4 gives 2 per line. A zero or negative half-range is replaced by 1 first.
    f2 /= (this.priceGrid.count / 2);

    if (this.startIndex != 0L)
    {
      long l1 = this.startIndex;
    }

    // price scale labels on the left of the price chart
    ChartLayout localChartLayout = this.priceGrid;
    ChartRect localChartRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
    // Middle line index, 2 for count 4: labels below it use the below-base color, the base line
    // uses -7, and the switch at k == i1 + 1 colors every higher label for above the base.
    int i1 = (localChartLayout.count + 1) / 2;
    paramPaint.setColor(-16732087);
    float f8 = paramPaint.getTextSize();
    paramPaint.setTextSize(0.8F * f8);
    if (f1 > 0.0F)
    {
      // Labels start two steps under the base and rise one step per line from bottom (gridY[0]) to
      // top, so base 100 with step 2 gives 96, 98, 100, 102, 104; no labels are drawn when the
      // base price is not positive.
      float f9 = f1 - 2.0F * f2;
      for (int k = 0; k < localChartLayout.count + 1; ++k)
      {
        if (k == i1)
          paramPaint.setColor(-7);
        else if (k == i1 + 1)
          paramPaint.setColor(-246740);
        float f10 = localChartLayout.gridY[k];
        localChartRect.left = (this.chartRect.left + 1.0F);
        localChartRect.right = (localChartLayout.plotRect.left - 1.0F);
        int i2 = getLineHeight() / 2;
        localChartRect.bottom = (i2 + f10);
        localChartRect.top = (f10 - i2);
        String str = ArrayUtil.formatValue(f9, b);
        // The bottom label sits just above its line and the k == 4 label (the top line for count
        // 4) just below it, keeping both inside the plot; other labels get a box spanning half a
        // line height either side of their line.
        if (k == 0)
        {
          localChartRect.bottom = f10;
          localChartRect.top = (f10 - getLineHeight() - 1.0F);
          this.textRenderer.drawTextFramed(str, localChartRect, 33, paramPaint);
        }
        else if (k == 4)
        {
          localChartRect.bottom = (getLineHeight() + f10 + 1.0F);
          localChartRect.top = f10;
          this.textRenderer.drawTextFramed(str, localChartRect, 9, paramPaint);
        }
        else
        {
          this.textRenderer.drawTextFramed(str, localChartRect, 17, paramPaint);
        }
        f9 += f2;
      }
    }
    paramPaint.setTextSize(f8);

    // Top and bottom prices of the plot, base plus and minus two steps, passed to drawStepLine as
    // the price range.
    float f6 = f1 + this.priceGrid.count / 2 * f2;
    float f7 = f1 - this.priceGrid.count / 2 * f2;
    if (this.visibleCount == 0)
      return;


    // Zero digits become 1 only for the step lines; the scale labels above were already formatted
    // with the original count.
    if (b == 0)
      b = 1;

    // The series are copied to doubles because drawStepLine takes double arrays; the settle series
    // is drawn first and the price series over it.
    double[] arrayOfDouble1 = new double[arrayOfFloat2.length];
    double[] arrayOfDouble2 = new double[arrayOfFloat1.length];
    for (int i = 0; i < arrayOfFloat2.length; ++i)
      arrayOfDouble1[i] = arrayOfFloat2[i];
    for (int j = 0; j < arrayOfFloat1.length; ++j)
      arrayOfDouble2[j] = arrayOfFloat1[j];
    ChartPainter.drawStepLine(paramCanvas, paramPaint, this.priceGrid, -256, arrayOfDouble1, f6, f7, 0, this.visibleCount, 0, b);
    ChartPainter.drawStepLine(paramCanvas, paramPaint, this.priceGrid, -7, arrayOfDouble2, f6, f7, 0, this.visibleCount, 0, b);
  }

  /**
   * Draws one vertical bar per non-zero volume from the plot bottom up to a height proportional to
   * volume over paramLong1, the volume maximum; paramFloat is the reference price for the first
   * point only.
   */
  private static void drawVolumeBars(Canvas paramCanvas, Paint paramPaint, ChartLayout paramChartLayout, long[] paramArrayOfLong, float[] paramArrayOfFloat, long paramLong1, long paramLong2, int paramInt, float paramFloat)
  {
    int i = -246740;
    float f1 = 0.0F;
    float f2 = 0.0F;
    paramPaint.setColor(-246740);

    // Stops at paramInt or at the end of the shorter array, so a count larger than the data cannot
    // index past either array.
    for (int j = (int)paramLong2; (j < paramInt) && (j <= paramArrayOfLong.length - 1) && (j <= paramArrayOfFloat.length - 1); ++j)
    {
      // A zero-volume point draws nothing and leaves the current color unchanged.
      if (paramArrayOfLong[j] - 0L == 0L)
        continue;
      // Each bar compares its price with the previous point's price; only index 0 compares with
      // the base price passed in.
      if (j > 0)
        paramFloat = paramArrayOfFloat[(j - 1)];

      f1 = paramFloat;
      f2 = paramArrayOfFloat[j];
      // Rising and falling prices get different bar colors, and an unchanged price keeps the
      // previous bar's color.
      if (f2 > f1)
        paramPaint.setColor(i = -246740);
      else if (f2 < f1)
        paramPaint.setColor(i = -16732087);
      else
        paramPaint.setColor(i);
      f2 = paramChartLayout.plotRect.bottom;
      // Bar top: with maximum 1000, volume 250, plot height 80 and bottom 300 it is 300 - 250 * 80
      // / 1000 = 280; a zero maximum leaves the top at the bottom.
      if (0L != paramLong1)
      {
        long l = paramArrayOfLong[j];
        f2 = paramChartLayout.plotRect.bottom - (l - 0L) * paramChartLayout.plotRect.getHeight() / (paramLong1 - 0L);
      }
      // Kept between top + 1 and bottom - 1, so a tiny volume still shows a short bar and a bar
      // never reaches the plot top.
      if (f2 <= paramChartLayout.plotRect.top)
        f2 = paramChartLayout.plotRect.top + 1.0F;
      if (f2 > paramChartLayout.plotRect.bottom - 1.0F)
        f2 = paramChartLayout.plotRect.bottom - 1.0F;

      paramCanvas.drawLine(paramChartLayout.gridX[j], paramChartLayout.plotRect.bottom, paramChartLayout.gridX[j], (int)f2 - 1, paramPaint);
    }
  }

  /**
   * Fills the info panel for selectedIndex with time, price, settle price, change, change percent,
   * volume and the ratios value. Precondition: selectedIndex lies within the data arrays, which
   * onDraw ensures before calling it.
   */
  private void drawInfoPanel(Paint paramPaint)
  {
    ChartRect localChartRect = computeInfoRect();
    // Stores a copy before the local rectangle is inset, so selectAt hit-tests the full panel.
    this.infoRect = new ChartRect(localChartRect.left, localChartRect.top, localChartRect.left + localChartRect.getWidth(), localChartRect.top + localChartRect.getHeight());

    localChartRect.left += 1.0F;
    localChartRect.right -= 1.0F;
    localChartRect.bottom -= 1.0F;

    String[] arrayOfString1 = new String[7];
    TrendData localTrendData1 = this.stockData;
    float f = localTrendData1.basePrice;
    byte b = getDecimalDigits();
    float[] arrayOfFloat1 = localTrendData1.prices;
    float[] arrayOfFloat2 = localTrendData1.settlePrices;
    long[] arrayOfLong = localTrendData1.volumes;
    double[] arrayOfDouble = localTrendData1.ratios;


    // The date is prepended only when the layout is not compact; the compact panel shows just the
    // time.
    boolean bool = isCompactLayout();
    int i = 0;
    int j = this.selectedIndex;
    if (bool)
      i = 0;
    else
      i = 1;


    String s = "";  // 时间
    if (this.dataSource != null) {
      // Minute offset of the selected point as reported by the data source, added to a day start
      // below.
      int k = this.dataSource.advanceMinutes(j);

      StringBuffer localStringBuffer = new StringBuffer();
      TradeRange localTradeRange = this.dataSource.getTradeTime();
      // Midnight of the trade day in epoch seconds: a base time of 3 * 86400 + 5000 truncates to
      // 259200.
      long l1 = localTradeRange.baseTime - localTradeRange.baseTime % 86400L;
      // A negative offset switches the day start to findDayStart's result for the trade range's
      // weekday.
      if (k < 0)
        l1 = findDayStart(localTradeRange.dayOfWeek);
      // Adds the offset in seconds and 28800 s (8 hours), the same UTC+8 shift formatTime applies.
      l1 = l1 + k * 60 + 28800L;

      DosDateTime localDosDateTime = new DosDateTime();
      TimeRules.fillDateTime(l1, localDosDateTime);

      if (i != 0)
        localStringBuffer.append(localDosDateTime.formatDate(false));

      localStringBuffer.append(" ").append(ArrayUtil.formatValue(localDosDateTime.hour)).append(":").append(ArrayUtil.formatValue(localDosDateTime.minute));
      s = localStringBuffer.toString();
    }

    arrayOfString1[0] = s;
    arrayOfString1[1] = ArrayUtil.formatValue(arrayOfFloat1[this.selectedIndex], b);
    arrayOfString1[2] = ArrayUtil.formatValue(arrayOfFloat2[this.selectedIndex], b);
    arrayOfString1[3] = ArrayUtil.formatValue(arrayOfFloat1[this.selectedIndex]-f, b);//涨跌
    // With a zero base the float division gives Infinity or NaN rather than an exception, and the
    // next lines replace that text with "-".
    arrayOfString1[4] = ArrayUtil.formatValue((arrayOfFloat1[this.selectedIndex]-f)*100/f, 2);//涨幅

    if (f == 0.0F)
      arrayOfString1[4] = "-";
    else
      arrayOfString1[4] += "%";

    // Flag type 1 shows raw whole numbers for volume and the ratios value; other types format them
    // with the market's volume unit and the price digits.
    if (AndroidUtils.isFlagType(this.dataType) == 1)
    {
      arrayOfString1[5] = String.valueOf(arrayOfLong[this.selectedIndex]);
      arrayOfString1[6] = String.valueOf((long)arrayOfDouble[this.selectedIndex]);
    }
    else
    {
      arrayOfString1[5] = ArrayUtil.formatValue(arrayOfLong[this.selectedIndex], 0, true, this.dataSource.getMarket().volumeUnit);
      arrayOfString1[6] = ArrayUtil.formatValue(arrayOfDouble[this.selectedIndex], b, true, 1);
    }

    TrendData localTrendData5 = this.stockData;
    float f1 = localTrendData5.basePrice;
    float[] prices = localTrendData5.prices;
    float[] arrayOfFloat3 = localTrendData5.settlePrices;
    int i1 = AndroidUtils.isFlagType(this.dataType);

    // Row colors: time and volume are fixed, price, settle, change and percent are colored against
    // the base price, and the last row's color depends on the flag type.
    int[] arrayOfInt = { -3872769, priceColor(prices[this.selectedIndex], (float)f1), priceColor(arrayOfFloat3[this.selectedIndex], (float)f1), priceColor(prices[this.selectedIndex], (float)f1), priceColor(prices[this.selectedIndex], (float)f1), -256, i1 == 1 ? -256 : -16588044 };

    // The two label sets differ only in their last entry, chosen by the same flag-type test as the
    // values.
    String[] arrayOfString2 = AndroidUtils.isFlagType(this.dataType) == 1 ? new String[] { "时间", "价格", "均价", "涨跌", "涨幅", "分量", "持仓" } : new String[] { "时间", "价格", "均价", "涨跌", "涨幅", "分量", "金额" };

    int k1 = getLineHeight();
    // Row 0 (time) has no label; other rows draw a label then the value. In compact layout the
    // value moves to the next row, giving 1 + 6 * 2 = 13 rows, otherwise both share a row, giving
    // 7, matching computeInfoRect's heights.
    for (int l = 0; l < arrayOfString2.length; ++l)
    {
      if (l != 0)
      {
        paramPaint.setColor(-7); //白色
        localChartRect.bottom = (localChartRect.top + k1);
        this.textRenderer.drawText(arrayOfString2[l], localChartRect, 17, paramPaint);
        if (isCompactLayout()){
          localChartRect.top += k1;

        }
      }
      paramPaint.setColor(arrayOfInt[l]);
      localChartRect.bottom = (localChartRect.top + k1);
      this.textRenderer.drawTextFramed(arrayOfString1[l], localChartRect, 20, paramPaint);
      localChartRect.top += k1;

    }
  }

  /**
   * Draws the two volume scale labels at the volume grid's middle and top lines, at one and two
   * times paramLong divided by the grid count, in 80% text size.
   */
  private void drawTimeAxis(Paint paramPaint, ChartLayout paramChartLayout, long paramLong)
  {
    if (this.dataSource == null)
      return;

    // Step per line: a maximum of 1000 over count 2 gives labels 500 and 1000; a positive maximum
    // below the count uses a step of 1.
    long l2 = paramLong / this.volumeGrid.count;
    if (paramLong < this.volumeGrid.count)
      l2 = 1;
    if (paramChartLayout.count <= 0)
      return;

    float f = paramPaint.getTextSize();

    paramPaint.setTextSize(0.8F * f);

    // Without a positive maximum both labels read "0".
    if (paramLong > 0)
    {
      long l1 = l2;
      for (int i = 1; i < 3; ++i)
      {
        String str = ArrayUtil.formatValue(l1, 0, true, this.dataSource.getMarket().volumeUnit);
        int j = getLineHeight();
        int k = j / 2;
        if (l1 >= 0L)
        {
          ChartRect localChartRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
          localChartRect.left = (this.chartRect.left + 1.0F);
          localChartRect.right = (paramChartLayout.plotRect.left - 1.0F);
          localChartRect.bottom = (paramChartLayout.gridY[i] - k);
          localChartRect.top = (localChartRect.bottom + j);
          paramPaint.setColor(-256);

          // The top line's label (i == 2 for count 2) is placed below the line so it stays inside
          // the chart, as drawPriceLines does with its top label.
          if (i == 2)
          {
            localChartRect.top = (paramChartLayout.gridY[i]);
            localChartRect.bottom = (j + localChartRect.top);
            this.textRenderer.drawTextFramed(str, localChartRect, 9, paramPaint);
          }
          else
          {
            this.textRenderer.drawTextFramed(str, localChartRect, 17, paramPaint);
          }
        }
        l1 += l2;
      }

    }
    else{
      // Same placement as above, with "0" at both lines.
      for (int i = 1; i < 3; ++i){
        int j = getLineHeight();
        int k = j / 2;
        if (0L >= 0){
          ChartRect localChartRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
          localChartRect.left = (this.chartRect.left + 1.0F);
          localChartRect.right = (paramChartLayout.plotRect.left - 1.0F);
          localChartRect.bottom = (paramChartLayout.gridY[i] - k);
          localChartRect.top = (localChartRect.bottom + j);
          paramPaint.setColor(-256);

          if (i == 2)
          {
            localChartRect.top = (paramChartLayout.gridY[i]);
            localChartRect.bottom = (j + localChartRect.top);
            this.textRenderer.drawTextFramed("0", localChartRect, 9, paramPaint);
          }
          else
          {
            this.textRenderer.drawTextFramed("0", localChartRect, 17, paramPaint);
          }
        }
      }

    }
    paramPaint.setTextSize(f);
  }

  /**
   * gridX has one x position per point: getMaxPoints, or 1440 without a data source. Arrays are
   * only ever grown, never shrunk.
   */
  private void layoutGrid(ChartLayout paramChartLayout, int paramInt)
  {
    // A null layout or a non-positive line count leaves the layout untouched.
    if ((paramChartLayout == null) || (paramInt <= 0))
      return;
    paramChartLayout.count = paramInt;
    int i = 0;
    if (this.dataSource != null)
      i = this.dataSource.getMaxPoints();
    else
      i = 1440;

    if (i > paramChartLayout.gridXCapacity)
    {
      paramChartLayout.gridX = new float[i];
      paramChartLayout.gridXCapacity = i;

    }

    // Spreads the points evenly so the last lands on the plot's right edge: width 481 and 241
    // points give 2 px spacing, from left + 1 to left + 481.
    float f1 = (paramChartLayout.plotRect.getWidth() - 1.0F) / (i - 1);
    paramChartLayout.gridX[0] = (paramChartLayout.plotRect.left + 1.0F);
    for (int j = 1; j < i; ++j)
      paramChartLayout.gridX[j] = (paramChartLayout.gridX[(j - 1)] + f1);

    // Two vertical divisions: dividerX holds the plot's left edge, the x of a middle point and the
    // right edge.
    paramChartLayout.dividerCount = 2;

    int k = paramChartLayout.dividerCount + 1;

    if (k > paramChartLayout.dividerXCapacity)
    {
      paramChartLayout.dividerX = new float[k];
      paramChartLayout.dividerXCapacity = k;
    }
    paramChartLayout.dividerX[0] = paramChartLayout.plotRect.left;

    int j = 1;
    // For a 240-entry gridX the middle divider is gridX[120].
    int m = paramChartLayout.gridX.length / paramChartLayout.dividerCount;
    for (j = 1; j < paramChartLayout.dividerCount; ++j)
      paramChartLayout.dividerX[j] = paramChartLayout.gridX[(j * m)];

    paramChartLayout.dividerX[paramChartLayout.dividerCount] = paramChartLayout.plotRect.right;

    // Height of one band, truncated to whole pixels.
    paramChartLayout.sliceSize = ((int)(paramChartLayout.plotRect.getHeight() / paramChartLayout.count));

    int l = paramChartLayout.count + 1;
    if (l > paramChartLayout.gridYCapacity)
    {
      paramChartLayout.gridY = new float[l];
      paramChartLayout.gridYCapacity = l;
    }
    // Horizontal lines run from the bottom (gridY[0]) upward in equal bands, with the last pinned
    // to the top so float steps cannot leave a gap; count 4 over height 200 gives steps of 50.
    float f2 = paramChartLayout.plotRect.getHeight() / paramChartLayout.count;
    paramChartLayout.gridY[0] = paramChartLayout.plotRect.bottom;
    for (j = 1; j < paramChartLayout.count; ++j)
      paramChartLayout.gridY[j] = (paramChartLayout.gridY[(j - 1)] - f2);

    paramChartLayout.gridY[paramChartLayout.count] = paramChartLayout.plotRect.top;
  }

  /**
   * Moves the selection to the segment findSegment reports for x and shows the crosshair, or hides
   * it when the touch is outside the price plot. Hiding does not invalidate; onTouchEvent
   * invalidates after each event.
   */
  final void selectAt(float paramFloat1, float paramFloat2)
  {
    if (this.dataSource == null)
      return;
    // Strict comparisons: a touch exactly on a plot edge counts as outside, which is why move
    // handling clamps one pixel inside while the crosshair is shown.
    boolean bool = paramFloat1 > this.priceGrid.plotRect.left;
    if ((bool) && (paramFloat1 < this.priceGrid.plotRect.right))
    {
      bool = paramFloat2 > this.priceGrid.plotRect.top;
      if ((bool) && (paramFloat2 < this.priceGrid.plotRect.bottom))
      {
        // With the crosshair already shown but no panel drawn yet, the selection stays as it is.
        if (this.crosshairActive)
        {
          if (this.infoRect != null)
          {
            ChartRect localChartRect = this.infoRect;
            FloatPoint localFloatPoint = new FloatPoint(paramFloat1, paramFloat2);
            boolean inside = false;

            float f1 = Math.min(localChartRect.left, localChartRect.right);
            float f2 = Math.max(localChartRect.left, localChartRect.right);
            if (!(localFloatPoint.x < f1) && !(localFloatPoint.x > f2))
            {
              f1 = Math.min(localChartRect.top, localChartRect.bottom);
              f2 = Math.max(localChartRect.top, localChartRect.bottom);
              if (!(localFloatPoint.y < f1) && !(localFloatPoint.y > f2))
                inside = true;
            }

            // a touch on the info panel keeps the current selection
            if (!inside)
              this.selectedIndex = ChartPainter.findSegment(paramFloat1, this.priceGrid.gridX);
          }
        }
        else
        {
          this.selectedIndex = ChartPainter.findSegment(paramFloat1, this.priceGrid.gridX);
        }
        // An index outside 0 to the data count returns with crosshairY and the crosshair state
        // unchanged.
        if ((this.selectedIndex < 0) || (this.selectedIndex > getDataCount()))
          return;
        this.crosshairY = paramFloat2;

        // volumeRect has zero height at the chart bottom, so this hides the crosshair only for
        // touches at or below that bottom.
        bool = paramFloat2 >= this.volumeRect.bottom;
        if ((bool)) {
          resetCrosshair();
          return;
        }
        // onDraw clamps selectedIndex to the data before drawing the crosshair.
        this.crosshairActive = true;
        invalidateView();
        return;
      }
      resetCrosshair();
      return;
    }
    resetCrosshair();
  }

  @Override
  protected final void showCrosshair(float paramFloat1, float paramFloat2)
  {
    // Lets the base class place the crosshair through the same path as a touch.
    selectAt(paramFloat1, paramFloat2);
  }

  /**
   * Splits chartRect into the price chart, two thirds of the height minus one text line, and the
   * volume chart below it, leaving the bottom line for session times; the left label column is as
   * wide as the formatted maximum price.
   */
  private void layoutCharts()
  {
    float f1 = this.chartRect.left;
    float f2 = this.chartRect.right;
    float f3 = this.chartRect.top + 0.0F;
    float f4 = this.chartRect.bottom - 0.0F;
    float f5 = this.chartRect.getHeight() - 0.0F - 0.0F;

    float f6 = getLineHeight();
    this.headerRect.set(f1, f3, f2, f3);

    // Without data the column is sized for a four-digit sample.
    String str = "8888";
    if (this.stockData != null)
      str = ArrayUtil.formatValue((double)this.stockData.maxPrice, getDecimalDigits());

    int i = measureWidth(str);
    // Zero height at the chart bottom: onDraw uses its right and bottom for the background and the
    // row above its bottom for the time labels.
    this.volumeRect.set(i+1, f4, f2, f4);

    float f7 = f3 + 1.0F;
    // Height 600 with a 30 px line puts the split at top + 380.
    float f8 = (f3 + (f5 - f6) * 2.0F / 3.0F);
    this.priceGrid.topRect.set(f1, f7, f2, f8);
    this.priceGrid.plotRect.set(i, f7, f2, f8);
    this.priceGrid.leftRect.set(f1, f7, i, f8);
    layoutGrid(this.priceGrid, 4);
    // Keeps the crosshair at the same relative height after a resize.
    this.crosshairY = (this.crosshairRatio * (f8 - f7) + f7);

    // The volume chart runs from the split down to one text line above the bottom.
    float f9 = f4 - f6;
    this.volumeGrid.topRect.set(f1, f8, f2, f9);
    this.volumeGrid.plotRect.set(i + 1, f8, f2, f9);
    this.volumeGrid.leftRect.set(f1, f8, i, f9);
    layoutGrid(this.volumeGrid, 2);
  }

  /**
   * Compact only when compactMode is false and the device is in landscape.
   */
  private boolean isCompactLayout() {
    if (this.compactMode)
      return false;
    return isLandscape();
  }

  /**
   * Compares the selected point's x with half the chart width; computeInfoRect puts the panel on
   * the other half and the tag side follows from it.
   */
  private boolean isCrosshairOnRight() {
    return selectedX() > this.chartRect.getWidth() / 2.0F;
  }

  /**
   * Requires selectedIndex to be a valid gridX index.
   */
  private float selectedX() {
    return this.priceGrid.gridX[this.selectedIndex];
  }
  /**
   * Price decimal digits from the trend cache detail, or 0 when any step of the chain throws,
   * including a null data source.
   */
  private byte getDecimalDigits() {
    byte b = 0;
    try {
      b = this.dataSource.getTrendCache().getDetail().precision;
    }
    catch (Exception localException) {
    }
    return b;
  }

  /**
   * Non-compact: a 7-row panel at the top on the half opposite the crosshair. Compact: a 13-row
   * panel inside the left label column. Built fresh on each call, so onDraw and drawInfoPanel get
   * the same bounds for one selection.
   */
  private ChartRect computeInfoRect() {
    ChartRect localChartRect=null;
    if (isCompactLayout())
    {
      localChartRect=new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
      localChartRect.left=1.0F;
      localChartRect.right=(this.priceGrid.plotRect.left - 1.0F);
      localChartRect.top=(this.headerRect.top + 1.0F);
      localChartRect.bottom = (localChartRect.top + getLineHeight() * 13);
    }
    else {
      localChartRect=new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
      if (isCrosshairOnRight()) {
        localChartRect.left =  1.0F;
        localChartRect.right=getLabelWidth();
      }
      else {
        localChartRect.right = (this.chartRect.right - 1.0F );
        localChartRect.left=(localChartRect.right - getLabelWidth());
      }
      localChartRect.top = (this.headerRect.top + 1.0F);
      localChartRect.bottom=(localChartRect.top + getLineHeight() * 7);
    }
    return localChartRect;
  }

  /**
   * Width of a label plus an eight-digit sample value plus 4 px, measured with the inherited
   * paint.
   */
  private int getLabelWidth() {
    int i = TextMetrics.measureWidthWithPaint("价格",paint);
    int j = TextMetrics.measureWidthWithPaint("99999999",paint);
    return j + i +   4;
  }

  /**
   * Hides the crosshair and zeroes the move tracking without redrawing.
   */
  private void resetCrosshair()
  {
    this.prevX = (this.prevY = this.moveX = this.moveY = 0.0F);
    this.crosshairActive = false;
  }

  private int getDataCount() {
    int i = 0;
    if (this.dataSource != null)
      i = this.dataSource.getDataNum();
    return i;
  }

  /**
   * Recomputes layout, ignoring any layout failure, then redraws.
   */
  public final void refresh() {
    try {
      layoutCharts();
    }
    catch (Exception localException) {
    }
    // pushed minutes change the data in place: show them
    invalidateView();
  }

  /**
   * Places chartRect at the origin with the given width and height, reusing the rectangle after
   * the first call, then recomputes layout.
   */
  @Override
  protected final void setBounds(int paramInt1, int paramInt2)
  {
    if (this.chartRect == null)
      this.chartRect = new ChartRect(0.0F, 0.0F, paramInt1, paramInt2);
    else {
      this.chartRect.set(0.0F, 0.0F, paramInt1, paramInt2);
    }

    layoutCharts();
  }

  /**
   * The source must be stored first because reloadData reads it.
   */
  public final void setDataSource(TrendManager paramTrendManager) {
    this.dataSource = paramTrendManager;
    reloadData();
  }

  /**
   * Takes the data and market type from the source and recomputes layout; the finally block
   * redraws even after the early return or when a null source makes the fetch throw, in which case
   * the previous data stays.
   */
  @Override
  public final void reloadData() {
    try {
      this.stockData = this.dataSource.getTrendData();
      this.dataType = this.dataSource.getMarket().marketType;
      try {
        layoutCharts();
      }
      catch (Exception localException1) {
      }
      return;
    }
    catch (Exception localException2) {
    }
    finally {
      invalidateView();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration paramConfiguration) {
  }

  /**
   * Draws background, grid, price chart, volume chart and, when shown, the crosshair with price
   * tag and info panel. The volume section and the price tag catch their own exceptions, so a
   * failure there does not stop the rest.
   */
  @Override
  protected void onDraw(Canvas paramCanvas) {
    super.onDraw(paramCanvas);
    Paint localPaint = this.paint;
    try {
      this.textRenderer.setCanvas(paramCanvas);
      this.textRenderer.size = getLineHeight();
      localPaint.setColor(-16777216);

      // Clears the area up to volumeRect's right edge and 8 px past its bottom.
      paramCanvas.drawRect(0.0F, 0.0F, this.volumeRect.right, this.volumeRect.bottom + 8.0F, localPaint);

      int i = getResources().getColor(com.lorsaren.yonganqihuo.R.color.trend_kline_line_color);
      localPaint.setColor(i);

      // Solid lines: the separator at the label column and the lines under the price and volume
      // charts.
      paramCanvas.drawLine(this.priceGrid.plotRect.left - 1.0F, this.priceGrid.topRect.top, this.priceGrid.plotRect.left - 1.0F, this.volumeGrid.plotRect.bottom, localPaint);

      paramCanvas.drawLine(this.chartRect.left - 2.0F, this.priceGrid.topRect.bottom, this.chartRect.right + 2.0F, this.priceGrid.topRect.bottom, localPaint);

      paramCanvas.drawLine(this.chartRect.left - 2.0F, this.volumeGrid.topRect.bottom, this.volumeGrid.plotRect.right + 2.0F, this.volumeGrid.topRect.bottom, localPaint);

      float f3 = this.priceGrid.topRect.getHeight();
      Paint.Style localStyle = localPaint.getStyle();
      localPaint.setStyle(Paint.Style.STROKE);
      localPaint.setColor(i);

      // Stroke paths from pathBuilder: guides at a quarter, half and three quarters of the price
      // chart, a vertical one through the middle of both charts and one at half the volume chart;
      // the previous paint style is restored after.
      paramCanvas.drawPath(this.pathBuilder.build(this.priceGrid.plotRect.left, this.priceGrid.topRect.top + f3 / 4.0F, this.chartRect.right, this.priceGrid.topRect.top + f3 / 4.0F), localPaint);

      paramCanvas.drawPath(this.pathBuilder.build(this.priceGrid.plotRect.left, this.priceGrid.topRect.top + f3 / 2.0F, this.chartRect.right, this.priceGrid.topRect.top + f3 / 2.0F), localPaint);

      paramCanvas.drawPath(this.pathBuilder.build(this.priceGrid.plotRect.left, this.priceGrid.topRect.top + 3.0F * f3 / 4.0F, this.chartRect.right, 3.0F * f3 / 4.0F + this.priceGrid.topRect.top), localPaint);

      float f4=(this.priceGrid.plotRect.getWidth() / 2.0F);

      paramCanvas.drawPath(pathBuilder.build(new RectF(priceGrid.plotRect.left+f4, priceGrid.topRect.top, f4+priceGrid.plotRect.left, this.volumeGrid.topRect.bottom)), localPaint);

      float f5 = this.volumeGrid.topRect.getHeight();

      paramCanvas.drawPath(this.pathBuilder.build(this.volumeGrid.plotRect.left, this.volumeGrid.topRect.top + f5 / 2.0F, this.chartRect.right, f5 / 2.0F + this.volumeGrid.topRect.top), localPaint);

      localPaint.setStyle(localStyle);
      // Point count used if the data count cannot be read.
      int j = 1440;
      try
      {
        TrendData localTrendData = this.stockData;
        j = getDataCount();
        // both series start at the session's first minute
        this.startIndex = 0L;
        this.visibleCount = j;

        // Refreshes the scale fields each pass; a null stockData throws here and the price fields
        // keep their last values.
        this.basePrice = localTrendData.basePrice;
        this.highPrice = localTrendData.maxPrice;
        this.lowPrice = localTrendData.minPrice;
        this.baseTime = localTrendData.maxVolume;
      }
      catch (Exception localException){
      }

      // Must follow the field updates above, since it reads them.
      drawPriceLines(paramCanvas, localPaint);
      try {
        TrendData localTrendData = this.stockData;

        this.startIndex = 0L;

        long[] arrayOfLong = localTrendData.volumes;
        float[] arrayOfFloat = localTrendData.prices;

        // startIndex has just been set to 0, so the volume scale is drawn on every pass that
        // reaches here.
        if (this.startIndex == 0L)
          drawTimeAxis(localPaint, this.volumeGrid, this.baseTime);
        // Session open and close minutes, shown as clock times at the left and right of the bottom
        // row.
        long l1 = this.dataSource.getOpenTime();
        long l = this.dataSource.getCloseTime();

        int k = getLineHeight();
        ChartRect localChartRect = new ChartRect(this.volumeRect);

        // The row just above volumeRect's bottom, left free by layoutCharts under the volume
        // chart.
        localChartRect.top = (this.volumeRect.bottom - k);
        /*时间刻度*/
        String[] arrayOfString = new String[2];
        arrayOfString[0] = formatTime(l1);
        arrayOfString[1] = formatTime(l);

        float f1 = localPaint.getTextSize();

        localPaint.setTextSize(0.8F * f1);
        localPaint.setColor(-8355712);

        this.textRenderer.drawTextFramed(arrayOfString[0], localChartRect, 17, localPaint);
        this.textRenderer.drawTextFramed(arrayOfString[1], localChartRect, 20, localPaint);
        localChartRect.left=this.headerRect.left+2.0F;
        this.textRenderer.drawTextFramed("VOL", localChartRect, 17, localPaint);
        localPaint.setTextSize(f1);

        if (this.visibleCount != 0)
        {
          drawVolumeBars(paramCanvas, localPaint, this.volumeGrid, arrayOfLong, arrayOfFloat, this.baseTime, this.startIndex, this.visibleCount, localTrendData.basePrice);
          // The holding line over the volume chart is drawn only for market types 0 and 20.
          if ((this.dataType == 0) || (this.dataType == 20))
            ChartPainter.drawHoldingLine(paramCanvas, localPaint, this.volumeGrid, localTrendData.ratios, localTrendData.maxRatio, localTrendData.minRatio, this.visibleCount);
        }

      } catch (Exception localException1) {
        localException1.printStackTrace();
      }
      // j is the data count read above, so no crosshair is drawn without data.
      if ((this.crosshairActive) && (j > 0))
      {
        // Clamps the selection into 0 to j - 1.
        if (this.selectedIndex < 0)
          this.selectedIndex = 0;
        if (this.selectedIndex >= j)
          this.selectedIndex = (j - 1);
        if ((this.stockData != null) && (this.selectedIndex >= 0) && (this.selectedIndex < getDataCount()))
        {
          int i2;
          float paramCanvas1 = selectedX();
          localPaint.setColor(-7);

          paramCanvas.drawLine(paramCanvas1, this.priceGrid.plotRect.top, paramCanvas1, this.priceGrid.plotRect.bottom, localPaint);

          paramCanvas.drawLine(paramCanvas1, this.volumeGrid.plotRect.top, paramCanvas1, this.volumeGrid.plotRect.bottom, localPaint);
          if (this.crosshairY < this.priceGrid.plotRect.top)
            this.crosshairY = this.priceGrid.plotRect.top;
          if (this.crosshairY > this.priceGrid.plotRect.bottom)
            this.crosshairY = this.priceGrid.plotRect.bottom;
          // Saved so layoutCharts can restore the crosshair height after a resize.
          this.crosshairRatio = ((this.crosshairY - this.priceGrid.plotRect.top) / this.priceGrid.plotRect.getHeight());

          paramCanvas.drawLine(this.priceGrid.plotRect.left-1.0F, this.crosshairY, this.priceGrid.plotRect.right, this.crosshairY, localPaint);

          byte b = getDecimalDigits();
          float[] arrayOfFloat1 = this.stockData.prices;
          float[] arrayOfFloat2 = this.stockData.settlePrices;

          float f8 = 0.0F;
          // Repeats drawPriceLines' step calculation so the tag price matches the scale labels.
          float f9 = Math.min(Math.min(this.highPrice, this.lowPrice), this.basePrice);

          if (this.highPrice == this.lowPrice)
          {
            float f10 = maxDeviation(arrayOfFloat1, this.startIndex, this.visibleCount, this.basePrice);
            float f11 = maxDeviation(arrayOfFloat2, this.startIndex, this.visibleCount, this.basePrice);
            f8 = Math.max(f10, f11);
          }
          else
          {
            f8 = Math.max(this.highPrice - this.basePrice, this.basePrice - f9);
          }

          if (f8 <= 0.0F)
            f8 = 1.0F;
          f8 /= (this.priceGrid.count / 2);

          // price at the horizontal crosshair line
          String str = ArrayUtil.formatValue(this.basePrice + this.priceGrid.count / 2 * f8 - f8 * this.priceGrid.count / this.priceGrid.plotRect.getHeight() * (this.crosshairY - this.priceGrid.plotRect.top), b);

          float f7 = this.crosshairY;

          // i2 = 1 puts the tag at the plot's left edge; it is 0, the chart's right edge, when the
          // crosshair is on the right half or the layout is compact.
          boolean bool = isCompactLayout();
          if (!bool)
          {
            boolean crosshaironright = isCrosshairOnRight();
            if (crosshaironright)
              i2 = 0;
            else
              i2 = 1;
          }
          else {

            i2=0;
          }

          try {
            synchronized (this) {
              // The tag uses its own anti-aliased paint at 80% of the current text size;
              // textRenderer.size is switched to that height and reset to the line height at the
              // end.
              int i6 = (int)(localPaint.getTextSize() * 0.8F);

              Paint p = new Paint();
              p.setAntiAlias(true);
              Typeface font = Typeface.create(Typeface.DEFAULT, 0);
              p.setTypeface(font);
              p.setTextSize(i6);
              TextMetrics tm = new TextMetrics(p.getTypeface(), i6);
              TextMetrics.applyTo(tm, p);

              this.textRenderer.size = tm.getHeight();

              int i5 = TextMetrics.measureWidth("1.23456");

              // Default tag box at the chart's right edge, one sample-value width wide plus 2 px.
              float actualWidth = this.chartRect.getWidth();
              float v_height = tm.getHeight()+1;

              float u1=actualWidth-i5-2.0F;

              if (i2 != 0){
                u1=this.priceGrid.plotRect.left-1.0F;
                actualWidth=i5+u1;
              }
              ChartRect r0 = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
              // A tag that would run past the plot bottom is drawn above the line instead.
              boolean bl = f7 + v_height > this.priceGrid.plotRect.bottom;
              if (bl)
              {
                f7 = f7 - tm.getHeight() - 2.0F;
              }

              // The background bitmap is decoded and scaled on every draw, and both bitmaps are
              // recycled once drawn.
              Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), com.lorsaren.yonganqihuo.R.drawable.rightbox);
              Bitmap map=Bitmap.createScaledBitmap(bitmap, TextMetrics.measureWidth("1.23456")+2, tm.getHeight()+2, false);

              paramCanvas.drawBitmap(map,u1,f7,localPaint);

              if(!bitmap.isRecycled())
                bitmap.recycle();
              if(!map.isRecycled())
                map.recycle();

              // Text box for the price at the bitmap's position.
              r0.set(u1, f7, actualWidth, f7 + v_height);
              p.setColor(-7);
              this.textRenderer.drawTextFramed(str, r0, 18, p);

              this.textRenderer.size = getLineHeight();
            }

          }
          catch (Exception localException2)
          {
            localException2.printStackTrace();
          }

          localPaint.setColor(-7);
          localPaint.setStyle(Paint.Style.STROKE);
          // Outline, then a fill inset by one pixel at left and top, before drawInfoPanel writes
          // the rows into the same rectangle.
          ChartRect localChartRect = computeInfoRect();
          // 边框尺寸
          paramCanvas.drawRect(localChartRect.left, localChartRect.top, localChartRect.right, localChartRect.bottom, localPaint);

          localPaint.setStyle(Paint.Style.FILL);
          localPaint.setColor(-12501184);
          // 底板尺寸
          paramCanvas.drawRect(localChartRect.left+1.0F, localChartRect.top+1.0F, localChartRect.right, localChartRect.bottom, localPaint);

          drawInfoPanel(localPaint);

        }
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    // Clears the shared ActivityState.resumed flag at the end of each draw, including draws where
    // an exception was caught above.
    ActivityState.resumed = false;
  }

  /**
   * Forwards a long click only when the crosshair is hidden, a listener is set and no swipe has
   * started; longPressed then makes move and up skip their handling for the rest of the gesture.
   * Locks on the class object, not on touchLock.
   */
  @Override
  public boolean onLongClick(View paramView)
  {
    boolean bool = false;
    synchronized (TrendView.class) {
      if ((!(this.crosshairActive)) && (this.longClickListener != null) && (!(this.gestureStarted)))
      {
        this.longPressed = true;
        bool = this.longClickListener.onLongClick(paramView);
      }
    }

    return bool;
  }

  /**
   * Action codes are the MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel. Down resets
   * gesture state, move tracks and classifies the gesture, and up runs tap, double-tap, page-swipe
   * or crosshair-dismiss handling; exceptions are logged.
   */
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    float f = 0.0F;
    try {
      boolean bool = false;
      float f1 = paramMotionEvent.getX();
      float f2 = paramMotionEvent.getY();

      switch (paramMotionEvent.getAction()) {
        // downX and downY are recorded only when no crosshair is shown.
        case 0:
          if (!(this.crosshairActive)) {
            this.downX = f1;
            this.downY = f2;
          }
          this.lastDownX = f1;
          this.lastDownY = f2;
          this.scrollMode = 0;
          this.longPressed = false;
          this.gestureStarted = false;
          break;
        // Cancel ends a crosshair drag but leaves moveX, moveY and the crosshair as they are.
        case 3:
          this.crosshairDragged=false;
          this.prevX=0.0F;
          this.prevY=0.0F;
          break;
        case 1:
          if (!(this.longPressed)) {
            // An up with no prior move uses the up position.
            if (this.moveX <= 0.0F)
              this.moveX = f1;
            if (this.moveY <= 0.0F)
              this.moveY = f2;
            if (!(this.crosshairActive))
            {
              // scrollMode as set by the last move: 0 tap, 256 right swipe, 4096 left swipe; the
              // vertical modes 1 and 16 do nothing here.
              switch (this.scrollMode) {
                case 0:
                  if (!(this.gestureStarted)) {
                    synchronized (touchLock) {
                      // Second tap while the first is pending: the delayed single tap is cancelled
                      // and the double-tap listener runs instead.
                      if (this.doubleTapPending && !this.skipNextTap) {
                        this.handler.removeCallbacks(this.singleTapTask);
                        this.doubleTapPending = false;

                        if (this.doubleTapListener != null) {
                          this.doubleTapListener.onAction();
                        }
                        Log.d("TrendView", "onDoubleClick()");
                      }
                      else {
                        // First tap: the single-tap task runs after 200 ms unless a second tap
                        // arrives first.
                        this.doubleTapPending = true;
                        this.skipNextTap = false;

                        this.handler.postDelayed(this.singleTapTask, 200L);
                      }
                    }
                  }
                  break;
                // A rightward swipe over a quarter of the width asks for the previous page.
                case 256:
                  if (this.gestureListener != null) {
                    this.gestureListener.onPrevPage();
                  }
                  break;
                // A leftward swipe over a quarter of the width asks for the next page.
                case 4096:
                  if (this.gestureListener != null) {
                    this.gestureListener.onNextPage();
                  }
                  break;
                default:
                  break;
              }
              break;
            }
            // With the crosshair shown and the panel drawn, a tap that did not drag hides the
            // crosshair and drops pending tap state.
            if ((this.infoRect != null) && (!(this.crosshairDragged)))
            {
              resetCrosshair();
              invalidateView();

              this.doubleTapPending = false;
              this.skipNextTap = false;
              break;
            }
            // After a drag the crosshair stays where it was left.
            this.crosshairDragged=false;

            this.prevX=0.0F;
            this.prevY=0.0F;
          }
          break;
        case 2:
          if (!(this.longPressed)) {
            this.prevX = this.prevX == 0.0F ? f1 : this.prevX;
            this.prevY = this.prevY == 0.0F ? f2 : this.prevY;
            this.moveX = this.moveX == 0.0F ? f1 : this.moveX;
            this.moveY = this.moveY == 0.0F ? f2 : this.moveY;
            // moveX and moveY advance by the finger's delta since the previous move, starting from
            // the first move position.
            this.moveX += f1 - this.prevX;
            this.moveY += f2 - this.prevY;
            this.prevX = f1;
            this.prevY = f2;
            ChartRect localCharSL = this.priceGrid.plotRect;
            float[] arrayOfSL = this.priceGrid.gridX;

            // Clamps x to the last data point and both axes to the price plot; with the crosshair
            // shown the clamp is one pixel inside, so a plot left of 60 gives 61 and selectAt's
            // strict edge tests still accept it.
            if (arrayOfSL!=null&&arrayOfSL.length>0){
              if (getDataCount() > 0)
                f=arrayOfSL[getDataCount() - 1];

              if (this.moveX>f)
                this.moveX=f;
              if (this.moveX>localCharSL.right){
                this.moveX=this.crosshairActive?(localCharSL.right-1.0F):localCharSL.right;
              }else if (this.moveX<localCharSL.left){
                this.moveX=this.crosshairActive?(localCharSL.left+1.0F):localCharSL.left;
              }
              if (this.moveY>localCharSL.bottom){
                this.moveY=this.crosshairActive?(localCharSL.bottom-1.0F):localCharSL.bottom;
              }else if (this.moveY<localCharSL.top){
                this.moveY=this.crosshairActive?(localCharSL.top+1.0F):localCharSL.top;
              }
            }

            if (this.crosshairActive){
              // A drag starts once the finger is more than 5 px from the down point on either
              // axis; smaller jitter leaves the selection alone.
              float f3=Math.abs(f1-this.lastDownX);
              float f4=Math.abs(f2-this.lastDownY);
              this.crosshairDragged = !(f3 <= 5.0F) || !(f4 <= 5.0F) ? true : bool;
              if (this.crosshairDragged)
                selectAt(this.moveX,this.moveY);
              break;
            }

            float f3=f1-this.lastDownX;
            float f4=f2-this.lastDownY;
            // Horizontal when 1.5 * |dx| exceeds |dy|: dx 30 and dy 40 give 45 > 40, so
            // horizontal.
            if (3.0F*Math.abs(f3)/2.0F>Math.abs(f4)) {
              f3=f1-this.downX;
              // The swipe threshold is a quarter of the view width, measured from downX: width 800
              // and a move from 600 to 350 give -250 < -200, so mode 4096.
              float f5 = this.viewWidth / 4;
              if (f3 < -f5) {
                this.scrollMode = 4096;
                this.gestureStarted = true;
              } else if (f3 > f5) {
                this.scrollMode = 256;
                this.gestureStarted = true;
              } else {
                this.scrollMode = 0;
              }
            } else if (f4 > 20.0F) {
              // Vertical moves over 20 px set mode 1 for downward or 16 for upward and mark the
              // gesture started.
              this.scrollMode = 1;
              this.gestureStarted = true;
            } else if (f4 < -20.0F) {
              this.scrollMode = 16;
              this.gestureStarted = true;
            } else {
              this.scrollMode = 0;
            }
            // In mode 0, a move over 30 px on either axis still marks the gesture started, which
            // stops tap handling on up.
            if ((this.scrollMode == 0) && ((Math.abs(f3) > 30.0F) || (Math.abs(f4) > 30.0F)))
              this.gestureStarted = true;
          }
          break;
        default:
          break;
      }
      // Redraws after every event, including ones that changed nothing.
      invalidateView();
    }
    catch (Exception localException) {
      AppLog.error("TrendView", "走势组件触摸事件出现异常，原因是：" + localException.getMessage(), localException);
    }

    // Returns the base class result so its handling still runs.
    return super.onTouchEvent(paramMotionEvent);
  }
}
