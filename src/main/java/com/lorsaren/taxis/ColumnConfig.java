/*
 * Holds a column set's name and code, its text and background colors (both start as Color.BLACK),
 * and an array of TaxisCell entries. The class implements Serializable.
 */
package com.lorsaren.taxis;

import android.graphics.Color;

import java.io.Serializable;

public final class ColumnConfig implements Serializable
{
  private String code;
  private String name;
  private int backgroundColor = Color.BLACK;
  private int textColor = Color.BLACK;
  private TaxisCell[] columns;

  public ColumnConfig(String name, String code)
  {
    this.name = name;
    this.code = code;
  }

  public final String getName()
  {
    return this.name;
  }

  public final void setTextColor(int textColor)
  {
    this.textColor = textColor;
  }

  /**
   * A null argument clears the stored array. Otherwise a new array of the same length is built,
   * and each slot gets a fresh TaxisCell filled by copyFrom from the matching source cell, so the
   * stored array is never the caller's array object.
   */
  public final void setColumns(TaxisCell[] columns)
  {
    TaxisCell sourceColumn;
    TaxisCell targetColumn;
    if (columns == null)
    {
      this.columns = null;
    }
    else
    {
      int i = columns.length;
      TaxisCell[] copiedColumns = new TaxisCell[i];
      this.columns = copiedColumns;
      for (int j = 0; j < i; j++)
      {
        this.columns[j] = new TaxisCell();
        targetColumn = this.columns[j];
        sourceColumn = columns[j];
        targetColumn.copyFrom(sourceColumn);
      }
    }
  }

  public final String getCode()
  {
    return this.code;
  }

  public final void setBackgroundColor(int backgroundColor)
  {
    this.backgroundColor = backgroundColor;
  }

  /**
   * Returns the stored array itself, so changes to its slots reach this object.
   */
  public final TaxisCell[] getColumns()
  {
    return this.columns;
  }

  public final int getTextColor()
  {
    return this.textColor;
  }

  public final int getBackgroundColor()
  {
    return this.backgroundColor;
  }
}
