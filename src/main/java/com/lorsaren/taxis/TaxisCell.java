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

  /**
   * A null text is kept as "". A leading '+' or ' ' (a direction mark) is taken off and gives the
   * colour, red or unchanged; a leading '-' is the value's sign: it stays and gives green.
   */
  public final void setText(String text)
  {
    this.text = text == null ? "" : text;
    if (this.text.length() > 1 && "+- ".indexOf(this.text.charAt(0)) >= 0)
    {
      if (this.text.charAt(0) != ' ')
        this.textColor = this.text.charAt(0) == '+' ? -246740 : -16732087;
      if (this.text.charAt(0) != '-')
        this.text = this.text.substring(1);
    }
  }

  /**
   * A text led by a direction mark (ArrayUtil.formatPrice: '+' above the base, '-' below it, ' '
   * level): the mark, '-' too, is taken off and gives the colour.
   */
  public final void setMarkedText(String text)
  {
    setText(text);
    if (this.text.length() > 1 && this.text.charAt(0) == '-')
      this.text = this.text.substring(1);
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
