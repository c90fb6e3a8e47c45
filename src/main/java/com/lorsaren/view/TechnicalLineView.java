package com.lorsaren.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorsaren.support.state.ActivityState;

/**
 * Base of the trend and K-line charts: paint and text measure, touch state (crosshair, long
 * press, swipe mode), the double-tap action and the page swipe host.
 */
public abstract class TechnicalLineView extends View implements View.OnLongClickListener {
  /** The crosshair and its info panel are shown. */
  protected boolean crosshairActive = false;
  /** A long press took this gesture; moves and the release are not handled. */
  protected boolean longPressed = false;
  /** 0 none, 1 down, 16 up, 256 right, 4096 left. */
  protected int scrollMode = 0;
  protected float viewWidth = 0.0F;
  protected Paint paint;
  protected final DashPathBuilder pathBuilder = new DashPathBuilder();
  protected View.OnLongClickListener longClickListener;
  /** The double-tap action: landscape chart on or off. */
  protected ActionListener doubleTapListener;
  /** Turns the page on a horizontal swipe. */
  protected PageNavigator gestureListener;
  /** Where the last touch went down. */
  float touchX = 0.0F;
  float touchY = 0.0F;
  private boolean active = true;

  public TechnicalLineView(Context context) {
    super(context);
    init();
  }

  public TechnicalLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TechnicalLineView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setTextSize(12.0F * getResources().getDisplayMetrics().scaledDensity);
    this.longClickListener = new CrosshairLongClickListener(this);
    setLongClickable(true);
    setOnLongClickListener(this);
  }

  /** Lays the chart out in a view of this size. */
  protected abstract void setBounds(int width, int height);

  /** Takes the data source's current data and redraws. */
  public abstract void reloadData();

  /** Shows the crosshair at a point of the view. */
  protected void showCrosshair(float x, float y) {
    this.crosshairActive = true;
    invalidateView();
  }

  /** Height of one text line of the chart paint. */
  protected int getLineHeight() {
    Paint.FontMetrics metrics = this.paint.getFontMetrics();
    return (int) Math.ceil(metrics.descent - metrics.ascent);
  }

  protected int measureWidth(String text) {
    if (text == null) {
      return 0;
    }
    return (int) Math.ceil(this.paint.measureText(text));
  }

  protected boolean isLandscape() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /** Redraws from any thread while the chart is shown. */
  protected void invalidateView() {
    if (this.active || ActivityState.resumed) {
      postInvalidate();
    }
  }

  public void setActive(boolean active) {
    this.active = active;
    if (active) {
      invalidateView();
    }
  }

  public final boolean isActive() {
    return this.active;
  }

  public void setActionListener(ActionListener listener) {
    this.doubleTapListener = listener;
  }

  public void setViewCallback(PageNavigator callback) {
    this.gestureListener = callback;
  }

  /** The crosshair is being moved; the page does not pull to refresh meanwhile. */
  public boolean isDragging() {
    return this.crosshairActive;
  }

  public boolean isLongPressed() {
    return this.longPressed;
  }

  /** Drops the touch state and takes the data again. */
  public void reInit() {
    this.crosshairActive = false;
    this.longPressed = false;
    this.scrollMode = 0;
    reloadData();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      this.touchX = event.getX();
      this.touchY = event.getY();
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.viewWidth = w;
    if (w > 0 && h > 0) {
      setBounds(w, h);
    }
  }
}
