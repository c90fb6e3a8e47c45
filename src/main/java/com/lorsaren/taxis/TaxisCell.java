package com.lorsaren.taxis;

import android.graphics.Color;

import java.io.Serializable;

/**
 * One cell of a ColumnConfig row: its text, colours and the price trend it shows (0 flat, 1 up,
 * 2 down).
 */
public final class TaxisCell implements Serializable
{
  private String text = "";
  private int textColor = Color.WHITE;
  private int backgroundColor = Color.BLACK;
  private int trend = 0;
  private boolean clickable = true;
  private boolean highlighted = false;

  public final String getText()
  {
    return this.text;
  }

  /** A null text is kept as "". */
  public final void setText(String text)
  {
    this.text = text == null ? "" : text;
  }

  public final int getTextColor()
  {
    return this.textColor;
  }

  public final void setTextColor(int textColor)
  {
    this.textColor = textColor;
  }

  public final void setBackgroundColor(int backgroundColor)
  {
    this.backgroundColor = backgroundColor;
  }

  public final int getTrend()
  {
    return this.trend;
  }

  public final void setTrend(int trend)
  {
    this.trend = trend;
  }

  public final void setClickable(boolean clickable)
  {
    this.clickable = clickable;
  }

  public final void setHighlighted(boolean highlighted)
  {
    this.highlighted = highlighted;
  }

  public final void copyFrom(TaxisCell other)
  {
    this.text = other.text;
    this.textColor = other.textColor;
    this.backgroundColor = other.backgroundColor;
    this.trend = other.trend;
    this.clickable = other.clickable;
    this.highlighted = other.highlighted;
  }
}
