/*
 * setBounds splits the view into a main pane and a lower pane, each below its own title line.
 * calculateKLineParams turns the plot width into a bar pitch and an x grid of bar centres, which
 * both panes share. The bars, the visible window (firstIndex to lastIndex) and the value ranges
 * come from the session's KlineDataManager. scrollBy moves that window in whole bars, and after a
 * fast release KlineFlingTask keeps calling flingBy. onTouchEvent sorts each gesture into a drag,
 * a tap, a double tap or a long press, while KlineRedrawTask invalidates twice a second while the
 * view is attached. Until setSession gives a session, getData is null, so layout, scrolling, the
 * crosshair and all drawing past the frame do nothing.
 */
package com.lorsaren.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import app.crypto.ArrayUtil;
import app.prefs.IndexConfig;
import app.prefs.KlineSettings;
import com.brivelio.render.AppSession;
import com.brivelio.render.ChartPainter;
import com.brivelio.render.KlineDataManager;
import com.brivelio.render.calc.KlineCalculator;
import com.quarinex.data.ChartLayout;
import com.quarinex.data.ChartState;
import com.quarinex.data.KlineBar;
import com.quarinex.data.QuoteSettings;
import com.trading.DosDateTime;
import com.lorsaren.yonganqihuo.R;

/**
 * The K-line chart: candles with the price averages on top, the picked indicator below. The bars
 * and the visible window are the session's KlineDataManager; a drag moves the window, a fling
 * keeps it moving, a long press shows the crosshair, a tap on the lower chart takes the next
 * shown indicator, a double tap is the landscape action.
 */
public class KlineView extends TechnicalLineView {
  /** Cycles of the month, week and day buttons (QuoteSettings.interval). */
  public static int[] periodTypes = { 20, 11, 10 };
  /** All indicator codes, in the order of R.array.Norm. */
  public static int[] indexIds = { 440, 441, 442, 443, 444, 445, 446, 447, 448, 449, 450, 451, 452,
      453, 454, 455, 456, 457, 458, 459, 460 };
  /** The indicators shown, in the user's order; a tap on the lower chart walks through them. */
  public static int[] mainIndicatorIds = indexIds;

  /**
   * Series colours by index, reused modulo the length, so series 5 gets the colour of series 0.
   */
  private static final int[] LINE_COLORS = { -1, -256, -65281, -16711936, -16732929 };
  /**
   * Bar pitch before zoom: at density 2 and scale 1 a bar takes 14 px.
   */
  private static final float BAR_PITCH_DP = 7.0F;

  private AppSession session;
  /**
   * mainGrid and subGrid share one gridX array, so candles and lower-pane points use the same x
   * positions.
   */
  private final ChartLayout mainGrid = new ChartLayout();
  private final ChartLayout subGrid = new ChartLayout();
  private final DosDateTime dateTime = new DosDateTime();
  private RefreshStateCallback refreshStateListener;
  private VelocityTracker velocityTracker;
  private final KlineFlingTask flingTask = new KlineFlingTask(this);
  private final KlineRedrawTask redrawTask = new KlineRedrawTask(this);
  /**
   * Pixels per bar. It stays 0 until the first layout with a session, which is why showCrosshair
   * and scrollBy check it.
   */
  private float pitch;
  private int width;
  private int height;
  private float downX;
  private float downY;
  private float lastX;
  /** Drag distance not yet turned into whole bars. */
  private float pendingShift;
  private boolean scrolling;
  private boolean animating;
  /**
   * Set when older bars are requested. It is cleared by initWidth once the bar count differs from
   * busyCount, which keeps loadOlder from asking twice.
   */
  private boolean busy;
  private int busyCount;
  /**
   * Reset to 0 after a double tap, so a third quick tap starts a new pair.
   */
  private long lastTapTime;
  /**
   * -1 means no bar is picked.
   */
  private int selectedIndex = -1;

  public KlineView(Context context) {
    super(context);
  }

  public KlineView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KlineView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /** Takes the user's shown indicators, saved by the indicator popup. */
  public final void init() {
    // A null or empty saved list keeps the current one, which starts as all indexIds.
    int[] selected = new IndexConfig(getContext()).loadSelected();
    if (selected != null && selected.length > 0) {
      // mainIndicatorIds is static, so every KlineView walks the same list.
      mainIndicatorIds = selected;
    }
  }

  public final void setSession(AppSession session) {
    this.session = session;
    // The layout is recalculated before the redraw so the window fits the current width.
    calculateKLineParams();
    invalidateView();
  }

  public final void setLandscapeListener(ActionListener listener) {
    setActionListener(listener);
  }

  public final void setRefreshStateListener(RefreshStateCallback listener) {
    this.refreshStateListener = listener;
  }

  /** Drops the crosshair, the drag and any fling. */
  public final void reset() {
    // Does not invalidate; onHidden redraws after calling it.
    this.crosshairActive = false;
    this.selectedIndex = -1;
    this.pendingShift = 0.0F;
    this.scrolling = false;
    stopFling();
  }

  /** Lays out again and shows the newest bars. */
  public final void refresh() {
    calculateKLineParams();
    KlineDataManager data = getData();
    if (data != null) {
      // Runs after the window size has been set, so the newest bars fill the whole width.
      data.moveToLatest();
    }
    invalidateView();
  }

  public final void redraw() {
    initWidth();
  }

  /** The bars changed (cycle or new data): the window is fitted to the width again. */
  public final void initWidth() {
    calculateKLineParams();
    KlineDataManager data = getData();
    // A changed bar count means the requested load has arrived. With busyCount 300 and 500 bars
    // now, busy clears; with the same count it stays set.
    if (data != null && this.busy && data.getKlineCount() != this.busyCount) {
      this.busy = false;
    }
    invalidateView();
  }

  /** The data is being replaced: no crosshair over bars that go away. */
  public final void onHidden() {
    reset();
    invalidateView();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    reset();
  }

  public final boolean isBusy() {
    return this.busy;
  }

  public final boolean isAnimating() {
    return this.animating;
  }

  public final boolean isScrolling() {
    return this.scrolling;
  }

  /** Bars per screen from the width and the manager's zoom; the window keeps that size. */
  public final void calculateKLineParams() {
    KlineDataManager data = getData();
    if (data == null || this.width <= 0) {
      return;
    }
    // A zero or negative zoom is treated as 1.
    float scale = data.getScreenScale();
    if (scale <= 0.0F) {
      scale = 1.0F;
    }
    this.pitch = BAR_PITCH_DP * getResources().getDisplayMetrics().density * scale;
    // Whole bars that fit, at least 1: a 700 px plot at a 14 px pitch shows 50 bars.
    int count = Math.max(1, (int) (this.mainGrid.plotRect.getWidth() / this.pitch));
    data.setScreenSize(count);
    data.setScreenLoad(count);
    // Position and axis checks only run once there are bars.
    if (data.getKlineCount() > 0) {
      data.checkKlinePosition();
      data.recalcAxis();
    }
    // Reallocated only when the count changes; subGrid is pointed at the new array so both panes
    // stay aligned.
    if (this.mainGrid.gridX == null || this.mainGrid.gridX.length != count) {
      this.mainGrid.gridX = new float[count];
      this.subGrid.gridX = this.mainGrid.gridX;
    }
    for (int i = 0; i < count; i++) {
      // Bar centres: with left 60 and pitch 14, bar 0 sits at 67 and bar 1 at 81.
      this.mainGrid.gridX[i] = this.mainGrid.plotRect.left + this.pitch * (i + 0.5F);
    }
  }

  private KlineDataManager getData() {
    return this.session == null ? null : this.session.klineData;
  }

  @Override
  protected final void setBounds(int w, int h) {
    this.width = w;
    this.height = h;
    // The left margin fits an axis label as wide as "88888.8" plus 4 px.
    float line = getLineHeight();
    float left = measureWidth("88888.8") + 4.0F;
    // Two title lines are taken off and the main pane gets two thirds of the rest: h 600 with a 20
    // px line gives a main bottom of about 393, and the lower plot runs from about 413 to 599.
    float mainBottom = line + (h - 2.0F * line) * 2.0F / 3.0F;
    this.mainGrid.topRect.set(0.0F, 0.0F, w, line);
    // Right and bottom edges stop at w-1 and h-1, so the stroked frame stays inside the view.
    this.mainGrid.plotRect.set(left, line, w - 1.0F, mainBottom);
    this.mainGrid.leftRect.set(0.0F, line, left, mainBottom);
    this.subGrid.topRect.set(0.0F, mainBottom, w, mainBottom + line);
    this.subGrid.plotRect.set(left, mainBottom + line, w - 1.0F, h - 1.0F);
    this.subGrid.leftRect.set(0.0F, mainBottom + line, left, h - 1.0F);
    // The plot width may have changed, so bars per screen are computed again.
    calculateKLineParams();
  }

  @Override
  public final void reloadData() {
    calculateKLineParams();
    invalidateView();
  }

  @Override
  protected final void showCrosshair(float x, float y) {
    KlineDataManager data = getData();
    if (data == null || data.getKlineCount() <= 0 || this.pitch <= 0.0F) {
      return;
    }
    // With left 60 and pitch 14, x 100 gives column 2 (40/14 truncated); an x left of the plot
    // goes negative and is clamped to 0 below.
    int column = (int) ((x - this.mainGrid.plotRect.left) / this.pitch);
    int index = data.firstIndex + Math.max(0, column);
    ChartState state = data.getChartData();
    // A touch past the last visible bar picks the last one.
    if (index > data.lastIndex) {
      index = data.lastIndex;
    }
    if (index < 0 || state == null || index >= state.dataCount) {
      return;
    }
    this.selectedIndex = index;
    this.crosshairActive = true;
    invalidateView();
  }

  /** One step of a fling: moves the window by the given pixels; false once it stops. */
  final boolean flingBy(float dx) {
    // Returns whether firstIndex changed. A frame shift under one pitch, or a move stopped at
    // either end, returns false, and KlineFlingTask then stops.
    int before = getData() == null ? 0 : getData().firstIndex;
    scrollBy(dx);
    return getData() != null && getData().firstIndex != before;
  }

  final void setAnimating(boolean animating) {
    this.animating = animating;
  }

  private void stopFling() {
    // Removing the posted task ends the fling at once; animating is cleared here because run()
    // will not get to do it.
    removeCallbacks(this.flingTask);
    this.animating = false;
  }

  /** Moves the window right by dx pixels (older bars come in from the left). */
  private void scrollBy(float dx) {
    KlineDataManager data = getData();
    if (data == null || this.pitch <= 0.0F) {
      return;
    }
    // The drag adds up in pendingShift and only whole pitches move the window; with pitch 14, 30
    // px gives 2 bars and leaves 2 px, and -30 gives -2 bars and leaves -2.
    this.pendingShift += dx;
    int bars = (int) (this.pendingShift / this.pitch);
    if (bars == 0) {
      return;
    }
    this.pendingShift -= bars * this.pitch;
    // The window keeps its size; only its position moves.
    int size = data.lastIndex - data.firstIndex;
    int count = data.getKlineCount();
    if (count <= 0) {
      return;
    }
    // A positive dx (finger moving right) lowers firstIndex and brings older bars in.
    int first = data.firstIndex - bars;
    if (first < 0) {
      first = 0;
      // The oldest bar has been reached, so older bars are asked for.
      loadOlder();
    }
    // Keeps the window inside the data: with 100 bars and size 49, first is at most 50.
    if (first + size > count - 1) {
      first = Math.max(0, count - 1 - size);
    }
    data.firstIndex = first;
    data.lastIndex = first + size;
    // Axis ranges follow the newly visible bars.
    data.recalcAxis();
    invalidateView();
  }

  /** The oldest bar is shown and the drag goes on: the host loads older bars. */
  private void loadOlder() {
    // Asks only once until initWidth sees a new count, and only when a host listener is set.
    if (!this.busy && this.refreshStateListener != null) {
      this.busy = true;
      this.busyCount = getData().getKlineCount();
      this.refreshStateListener.onStateChanged(true);
    }
  }

  @Override
  public boolean onLongClick(android.view.View view) {
    // Returning false leaves a long press unhandled while the crosshair is up or a drag has
    // started.
    if (this.crosshairActive || this.scrolling || this.longClickListener == null) {
      return false;
    }
    // Marks the gesture so later moves don't drag and the release is not taken as a tap.
    this.longPressed = true;
    return this.longClickListener.onLongClick(view);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    // A tracker is obtained per gesture and recycled on up or cancel.
    if (this.velocityTracker == null) {
      this.velocityTracker = VelocityTracker.obtain();
    }
    this.velocityTracker.addMovement(event);
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // Any new touch stops a running fling.
      stopFling();
      this.downX = x;
      this.downY = y;
      this.lastX = x;
      this.longPressed = false;
      this.scrolling = false;
      // scrollMode is 0 until a drag starts; it is then set to 256 for a rightward drag or 4096
      // for a leftward one.
      this.scrollMode = 0;
      break;
    case MotionEvent.ACTION_MOVE:
      if (this.crosshairActive) {
        // After a long press, the crosshair follows only once the finger has moved more than 5 px
        // sideways from the down point; otherwise it follows every move.
        if (!this.longPressed || Math.abs(x - this.downX) > 5.0F) {
          showCrosshair(x, y);
        }
      } else if (!this.longPressed) {
        float dx = x - this.downX;
        // A drag starts past 12 px sideways, when the sideways move times 1.5 exceeds the vertical
        // move. dx 20 and dy 12 starts a drag (30 > 12); dx 20 and dy 40 does not.
        if (!this.scrolling && Math.abs(dx) > 12.0F && Math.abs(dx) * 1.5F > Math.abs(y - this.downY)) {
          this.scrolling = true;
          this.scrollMode = dx > 0 ? 256 : 4096;
          // Once a drag starts, the pending long press must not fire.
          cancelLongPress();
        }
        if (this.scrolling) {
          // Scrolls by the move since the last event, not since the down point.
          scrollBy(x - this.lastX);
        }
      }
      // Updated on every move, even before a drag starts, so the first scroll step counts only the
      // latest movement.
      this.lastX = x;
      break;
    case MotionEvent.ACTION_UP:
      if (this.scrolling) {
        // Gives the velocity in pixels per second.
        this.velocityTracker.computeCurrentVelocity(1000);
        float velocity = this.velocityTracker.getXVelocity();
        // Above 600 px/s the window keeps moving as a fling.
        if (Math.abs(velocity) > 600.0F) {
          this.flingTask.start(velocity);
        } else if (!canScroll() && Math.abs(x - this.downX) > this.viewWidth / 4.0F
            && this.gestureListener != null) {
          // All bars fit on the screen: the swipe turns the page instead.
          if (x < this.downX) {
            // A swipe to the left goes to the next page, one to the right to the previous page; it
            // needs more than a quarter of the view width.
            this.gestureListener.onNextPage();
          } else {
            this.gestureListener.onPrevPage();
          }
        }
      } else if (!this.longPressed && Math.abs(x - this.downX) < 12.0F && Math.abs(y - this.downY) < 12.0F) {
        // A tap has no long press and moves under 12 px on both axes.
        onTap(x, y);
      }
      this.scrolling = false;
      // Nulled so the next gesture obtains a fresh tracker.
      this.velocityTracker.recycle();
      this.velocityTracker = null;
      break;
    case MotionEvent.ACTION_CANCEL:
      this.scrolling = false;
      this.velocityTracker.recycle();
      this.velocityTracker = null;
      break;
    default:
      break;
    }
    // The parent class still sees every event; returning true keeps this view receiving the rest
    // of the gesture.
    super.onTouchEvent(event);
    return true;
  }

  private boolean canScroll() {
    KlineDataManager data = getData();
    // With 40 bars and a 50-bar window, 40 > 50 is false, so there is nothing to scroll.
    return data != null && data.getKlineCount() > data.lastIndex - data.firstIndex + 1;
  }

  private void onTap(float x, float y) {
    long now = System.currentTimeMillis();
    // While the crosshair is shown, a tap only hides it.
    if (this.crosshairActive) {
      this.crosshairActive = false;
      this.selectedIndex = -1;
      invalidateView();
      return;
    }
    // A second tap within 300 ms is a double tap.
    if (now - this.lastTapTime < 300L) {
      this.lastTapTime = 0L;
      if (this.doubleTapListener != null) {
        this.doubleTapListener.onAction();
      }
      return;
    }
    this.lastTapTime = now;
    if (y > this.subGrid.topRect.top) {
      nextIndicator();
    }
  }

  /** The lower chart takes the next of the shown indicators. */
  private void nextIndicator() {
    KlineDataManager data = getData();
    int[] ids = mainIndicatorIds;
    if (data == null || ids == null || ids.length == 0) {
      return;
    }
    // Takes the entry after the current QuoteSettings.size, wrapping around: in {440, 445, 450}
    // the current 450 gives 440. An unknown current code gives the first entry.
    int next = ids[0];
    for (int i = 0; i < ids.length; i++) {
      if (ids[i] == QuoteSettings.size) {
        next = ids[(i + 1) % ids.length];
        break;
      }
    }
    data.setIndicatorType(next);
    // The chosen indicator is saved, so it is kept the next time.
    QuoteSettings.save(getContext());
    invalidateView();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The redraw task reposts itself every 500 ms until it is removed on detach.
    post(this.redrawTask);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Both the redraw loop and any fling stop once the view leaves the window.
    removeCallbacks(this.redrawTask);
    stopFling();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Paint p = this.paint;
    p.setStyle(Paint.Style.FILL);
    // -16777216 is opaque black (Color.BLACK); it clears the whole view before the frame is drawn.
    p.setColor(-16777216);
    canvas.drawRect(0.0F, 0.0F, this.width, this.height, p);
    drawFrame(canvas, p);
    KlineDataManager data = getData();
    ChartState state = data == null ? null : data.getChartData();
    // Without bars or a grid, only the background and the frame show.
    if (state == null || state.bars == null || state.dataCount <= 0 || this.mainGrid.gridX == null) {
      return;
    }
    int first = Math.max(0, data.firstIndex);
    // end is bounded by the window, the data and the grid: with first 10, last 59, dataCount 55
    // and 50 grid slots, end is min(60, 55, 60) = 55.
    int end = Math.min(data.lastIndex + 1, Math.min(state.dataCount, first + this.mainGrid.gridX.length));
    if (end <= first) {
      return;
    }
    int digits = data.getSymbolInfo().precision;
    // Candle bodies take 70% of the pitch and are at least 1 px wide: a 14 px pitch gives 9.8 px.
    float body = Math.max(1.0F, this.pitch * 0.7F);
    ChartPainter.drawCandles(canvas, p, first, end, state, body, body / 2.0F, body / 2.0F, this.mainGrid);
    for (int i = 0; i < state.priceSeries.length; i++) {
      // Only averages ticked in the settings are drawn.
      if (isDrawn(i)) {
        drawSeries(canvas, p, this.mainGrid, state.priceSeries[i], state.maxClose, state.minLow, first, end,
            LINE_COLORS[i % LINE_COLORS.length]);
      }
    }
    drawAxis(canvas, p, this.mainGrid, state.maxClose, state.minLow, digits);

    int code = QuoteSettings.size;
    double[][] series = seriesOf(state, code);
    // The volume code also draws bars under its lines.
    if (code == 440) {
      ChartPainter.drawVolumeBars(canvas, p, first, end, state, body, body / 2.0F, body / 2.0F, this.subGrid);
    }
    if (series != null) {
      for (int i = 0; i < series.length; i++) {
        drawSeries(canvas, p, this.subGrid, series[i], state.maxPrice, state.minPrice, first, end,
            LINE_COLORS[i % LINE_COLORS.length]);
      }
    }
    // Volume labels have no decimals; other indicators have 2.
    drawAxis(canvas, p, this.subGrid, state.maxPrice, state.minPrice, code == 440 ? 0 : 2);
    // The titles show the last visible bar unless the crosshair picks another.
    drawTitles(canvas, p, state, code, end - 1, digits);
    // The crosshair is drawn only while its bar is still in the window.
    if (this.crosshairActive && this.selectedIndex >= first && this.selectedIndex < end) {
      drawCrosshair(canvas, p, state, first, digits);
    }
  }

  private void drawFrame(Canvas canvas, Paint p) {
    p.setColor(getResources().getColor(R.color.trend_kline_line_color));
    p.setStyle(Paint.Style.STROKE);
    canvas.drawRect(this.mainGrid.plotRect, p);
    canvas.drawRect(this.subGrid.plotRect, p);
    float h = this.mainGrid.plotRect.getHeight();
    // Three dashed lines split the main plot into quarters.
    for (int i = 1; i < 4; i++) {
      float y = this.mainGrid.plotRect.top + h * i / 4.0F;
      canvas.drawPath(this.pathBuilder.build(this.mainGrid.plotRect.left, y, this.mainGrid.plotRect.right, y), p);
    }
    // One dashed line runs across the middle of the lower plot.
    float y = this.subGrid.plotRect.top + this.subGrid.plotRect.getHeight() / 2.0F;
    canvas.drawPath(this.pathBuilder.build(this.subGrid.plotRect.left, y, this.subGrid.plotRect.right, y), p);
    p.setStyle(Paint.Style.FILL);
  }

  /** Whether average line i is ticked in the average settings (its drawKline flag). */
  private boolean isDrawn(int i) {
    KlineSettings settings = KlineSettings.getInstance(getContext());
    int[] flags = { settings.drawKline1, settings.drawKline2, settings.drawKline3, settings.drawKline4,
        settings.drawKline5 };
    // Indexes past the five flags are not drawn.
    return i < flags.length && flags[i] != 0;
  }

  /** A series from bar first to end over the range min..max, gaps (NONE) left open. */
  private static void drawSeries(Canvas canvas, Paint p, ChartLayout grid, double[] values, double max, double min,
      int first, int end, int color) {
    // A flat or inverted range has no scale, so nothing is drawn.
    if (values == null || max <= min) {
      return;
    }
    p.setColor(color);
    float lastY = Float.NaN;
    for (int i = first; i < end && i < values.length; i++) {
      // A NONE value breaks the line, and the next value starts a new segment.
      if (values[i] == KlineCalculator.NONE) {
        lastY = Float.NaN;
        continue;
      }
      // min maps to the bottom: with bottom 400, height 300, min 10 and max 20, the value 15 lands
      // at y 250.
      float y = (float) (grid.plotRect.bottom - grid.plotRect.getHeight() * (values[i] - min) / (max - min));
      // Values outside min..max are clamped to the plot edges.
      y = Math.max(grid.plotRect.top, Math.min(grid.plotRect.bottom, y));
      if (!Float.isNaN(lastY)) {
        // lastY is only set from bar i-1, so the segment runs from the previous grid slot to this
        // one.
        canvas.drawLine(grid.gridX[i - first - 1], lastY, grid.gridX[i - first], y, p);
      }
      lastY = y;
    }
  }

  private void drawAxis(Canvas canvas, Paint p, ChartLayout grid, double max, double min, int digits) {
    // Equal max and min still get labels.
    if (max < min) {
      return;
    }
    p.setColor(-8355712);
    float size = p.getTextSize();
    p.setTextSize(size * 0.8F);
    float x = 2.0F;
    // ascent is negative, so top minus ascent puts the text's top at the plot's top; the min label
    // sits its descent above the bottom.
    canvas.drawText(ArrayUtil.formatValue(max, digits), x, grid.plotRect.top - p.ascent(), p);
    canvas.drawText(ArrayUtil.formatValue(min, digits), x, grid.plotRect.bottom - p.descent(), p);
    p.setTextSize(size);
  }

  /** The cycle's averages above the candles and the indicator's values above the lower chart. */
  private void drawTitles(Canvas canvas, Paint p, ChartState state, int code, int index, int digits) {
    // With the crosshair up, the picked bar's values replace those of the last visible bar.
    if (this.crosshairActive && this.selectedIndex >= 0) {
      index = this.selectedIndex;
    }
    float size = p.getTextSize();
    p.setTextSize(size * 0.8F);
    float x = this.mainGrid.plotRect.left + 2.0F;
    for (int i = 0; i < state.priceSeries.length; i++) {
      double[] values = state.priceSeries[i];
      if (values == null || index >= values.length || values[index] == KlineCalculator.NONE
          || i >= KlineSettings.maPeriods.length || KlineSettings.maPeriods[i] <= 0 || !isDrawn(i)) {
        continue;
      }
      // For example "MA5:1234.5" when maPeriods[i] is 5 and digits is 1.
      String text = "MA" + KlineSettings.maPeriods[i] + ":" + ArrayUtil.formatValue(values[index], digits);
      p.setColor(LINE_COLORS[i % LINE_COLORS.length]);
      canvas.drawText(text, x, this.mainGrid.topRect.bottom - p.descent(), p);
      x += measureWidth(text) + 6.0F;
    }
    String[] names = getResources().getStringArray(R.array.Norm);
    // Names follow indexIds order, so code 440 takes names[0]; a code out of range gets an empty
    // title.
    int position = code - indexIds[0];
    String title = position >= 0 && position < names.length ? names[position] : "";
    p.setColor(-1);
    x = this.subGrid.plotRect.left + 2.0F;
    canvas.drawText(title, x, this.subGrid.topRect.bottom - p.descent(), p);
    x += measureWidth(title) + 6.0F;
    double[][] series = seriesOf(state, code);
    if (series != null) {
      for (int i = 0; i < series.length; i++) {
        if (series[i] == null || index >= series[i].length || series[i][index] == KlineCalculator.NONE) {
          continue;
        }
        // Indicator values always use 2 decimals.
        String text = ArrayUtil.formatValue(series[i][index], 2);
        p.setColor(LINE_COLORS[i % LINE_COLORS.length]);
        canvas.drawText(text, x, this.subGrid.topRect.bottom - p.descent(), p);
        x += measureWidth(text) + 6.0F;
      }
    }
    p.setTextSize(size);
  }

  private void drawCrosshair(Canvas canvas, Paint p, ChartState state, int first, int digits) {
    KlineBar bar = state.bars[this.selectedIndex];
    // grid slot = bar index minus the first visible index.
    float x = this.mainGrid.gridX[this.selectedIndex - first];
    double max = state.maxClose;
    double min = state.minLow;
    // The horizontal line goes through the bar's close; a flat range puts it at the bottom.
    float y = max > min
        ? (float) (this.mainGrid.plotRect.bottom - this.mainGrid.plotRect.getHeight() * (bar.close - min) / (max - min))
        : this.mainGrid.plotRect.bottom;
    p.setColor(-7);
    // The vertical line crosses both panes.
    canvas.drawLine(x, this.mainGrid.plotRect.top, x, this.subGrid.plotRect.bottom, p);
    canvas.drawLine(this.mainGrid.plotRect.left, y, this.mainGrid.plotRect.right, y, p);
    this.dateTime.decodeDosTime(bar.time);
    String[] rows = { this.dateTime.formatDate(true), "开 " + ArrayUtil.formatValue(bar.open, digits),
        "高 " + ArrayUtil.formatValue(bar.high, digits), "低 " + ArrayUtil.formatValue(bar.low, digits),
        "收 " + ArrayUtil.formatValue(bar.close, digits), "量 " + ArrayUtil.formatValue((long) bar.volume) };
    float size = p.getTextSize();
    p.setTextSize(size * 0.8F);
    float line = p.descent() - p.ascent();
    float boxWidth = 0.0F;
    for (String row : rows) {
      boxWidth = Math.max(boxWidth, p.measureText(row));
    }
    boxWidth += 6.0F;
    // The box goes on the side away from the line: a line in the right half puts the box at the
    // left.
    float left = x > this.mainGrid.plotRect.centerX() ? this.mainGrid.plotRect.left + 1.0F
        : this.mainGrid.plotRect.right - boxWidth - 1.0F;
    float top = this.mainGrid.plotRect.top + 1.0F;
    p.setColor(-12501184);
    // The box is one text line per row plus 4 px high.
    canvas.drawRect(left, top, left + boxWidth, top + line * rows.length + 4.0F, p);
    p.setColor(-7);
    for (int i = 0; i < rows.length; i++) {
      canvas.drawText(rows[i], left + 3.0F, top + 2.0F + line * i - p.ascent(), p);
    }
    p.setTextSize(size);
  }

  /** The rows KlineCalculator fills for an indicator code. */
  private static double[][] seriesOf(ChartState state, int code) {
    // Codes 440 to 460 map to their rows; any other code gives null, which the callers skip.
    switch (code) {
    case 440: return state.volumeSeries;
    case 441: return state.series441;
    case 442: return state.series442;
    case 443: return state.series443;
    case 444: return state.series444;
    case 445: return state.series445;
    case 446: return state.series446;
    case 447: return state.series447;
    case 448: return state.series448;
    case 449: return state.series449;
    case 450: return state.series450;
    case 451: return state.series451;
    case 452: return state.series452;
    case 453: return state.series453;
    case 454: return state.series454;
    case 455: return state.series455;
    case 456: return state.series456;
    case 457: return state.series457;
    case 458: return state.series458;
    case 459: return state.series459;
    case 460: return state.series460;
    default: return null;
    }
  }
}
