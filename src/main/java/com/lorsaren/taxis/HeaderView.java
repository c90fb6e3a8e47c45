/*
 * The constructor lays a fixed header cell of fixedColumnWidth beside a FrameLayout that takes the
 * remaining width. That FrameLayout holds the scrolling column container, with a left and a right
 * indicator holder laid over its edges. Each scrolling header cell and each row cell made by
 * createRowView is columnWidth wide, so row cells stay under their titles while both are scrolled
 * by the same offset. The getters hand out the parts so the owning list can attach listeners and
 * apply sort styles.
 */
package com.lorsaren.taxis;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

/**
 * Builds the column header of a MarketListView table and the rows that line up with it. titles[0]
 * heads the fixed first column; the other titles head the columns that scroll sideways. A row
 * holds the fixed part (name id 1000, code id 1001) and the scrolling part (cell i has id
 * 1002 + i).
 */
public class HeaderView
{
  private final LinearLayout layout;
  private final SortableTextView firstHeader;
  private final LinearLayout columnContainer;
  private final TextView leftIndicator;
  private final TextView rightIndicator;
  private final int columnWidth;
  private final int fixedColumnWidth;
  private final int columnCount;

  public HeaderView(Context context, String[] titles)
  {
    // -1 as an ARGB colour int is opaque white; labels get text size 16.
    this(context, titles, -1, 16.0F);
  }

  public HeaderView(Context context, String[] titles, int titleColor, float textSize)
  {
    // Both widths are dimension resources read in pixels, so they scale with the screen density.
    this.columnWidth = context.getResources().getDimensionPixelSize(R.dimen.lists_ui_column_width);
    this.fixedColumnWidth = context.getResources().getDimensionPixelSize(R.dimen.lists_ui_fixed_column_width);
    // titles[0] heads the fixed column, so three titles give two scrolling columns; an empty array
    // gives none.
    this.columnCount = titles.length > 0 ? titles.length - 1 : 0;
    this.layout = new LinearLayout(context);
    this.layout.setOrientation(LinearLayout.HORIZONTAL);

    // An empty title array still gets a blank first header, so getFirstHeader is never null.
    this.firstHeader = createCell(context, titles.length > 0 ? titles[0] : "", titleColor, textSize);
    LinearLayout fixedPart = new LinearLayout(context);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
    fixedPart.addView(this.firstHeader, new LinearLayout.LayoutParams(-1, -2));
    this.layout.addView(fixedPart, new LinearLayout.LayoutParams(this.fixedColumnWidth, -2));

    FrameLayout scrollPart = new FrameLayout(context);
    this.columnContainer = new LinearLayout(context);
    this.columnContainer.setOrientation(LinearLayout.HORIZONTAL);
    // Each title from index 1 gets its own wrapper of columnWidth, the same width the row cells
    // use.
    for (int i = 1; i < titles.length; i++)
    {
      LinearLayout wrapper = new LinearLayout(context);
      wrapper.addView(createCell(context, titles[i], titleColor, textSize), new LinearLayout.LayoutParams(-1, -2));
      this.columnContainer.addView(wrapper, new LinearLayout.LayoutParams(this.columnWidth, -2));
    }
    // The indicator holders are added after the container, so they are drawn on top of its edges.
    scrollPart.addView(this.columnContainer, new FrameLayout.LayoutParams(-1, -2));
    int indicatorWidth = context.getResources().getDimensionPixelSize(R.dimen.lists_ui_indicator_width);
    this.leftIndicator = addIndicator(context, scrollPart, indicatorWidth, Gravity.LEFT);
    this.rightIndicator = addIndicator(context, scrollPart, indicatorWidth, Gravity.RIGHT);
    // Width 0 with weight 1 gives the scrolling part all the width left after the fixed part.
    this.layout.addView(scrollPart, new LinearLayout.LayoutParams(0, -2, 1.0F));
  }

  private static SortableTextView createCell(Context context, String title, int color, float textSize)
  {
    SortableTextView cell = new SortableTextView(context);
    cell.setLabel(title);
    cell.setLabelColor(color);
    cell.setLabelTextSize(textSize);
    return cell;
  }

  /**
   * Each indicator sits in its own holder, so a click listener can go on its parent.
   */
  private static TextView addIndicator(Context context, FrameLayout parent, int width, int gravity)
  {
    FrameLayout holder = new FrameLayout(context);
    TextView indicator = new TextView(context);
    holder.addView(indicator, new FrameLayout.LayoutParams(-1, -1));
    // Each holder is full height and indicator-wide, pinned to the left or right edge.
    parent.addView(holder, new FrameLayout.LayoutParams(width, -1, gravity | Gravity.CENTER_VERTICAL));
    return indicator;
  }

  public View getContentView()
  {
    return this.layout;
  }

  /**
   * Returns the same layout as getContentView.
   */
  public LinearLayout getView()
  {
    return this.layout;
  }

  /**
   * The highlight shows while an indicator holder is pressed.
   */
  public void setHighlight(Drawable highlight)
  {
    TextView[] indicators = { this.leftIndicator, this.rightIndicator };
    for (TextView indicator : indicators)
    {
      StateListDrawable background = new StateListDrawable();
      // Without a highlight, only the transparent default state is added.
      if (highlight != null)
        background.addState(new int[] { android.R.attr.state_pressed }, highlight);
      // The empty state set matches any state, so it must come after the pressed entry;
      // StateListDrawable uses the first entry that matches.
      background.addState(new int[0], new ColorDrawable(0));
      ((View)indicator.getParent()).setBackgroundDrawable(background);
    }
  }

  public SortableTextView getFirstHeader()
  {
    return this.firstHeader;
  }

  public ViewGroup getScrollContainer()
  {
    return this.columnContainer;
  }

  public int getColumnWidth()
  {
    return this.columnWidth;
  }

  public int getFixedColumnWidth()
  {
    return this.fixedColumnWidth;
  }

  public TextView getLeftIndicator()
  {
    return this.leftIndicator;
  }

  public TextView getRightIndicator()
  {
    return this.rightIndicator;
  }

  /**
   * Scrolls the columns so that the given column comes first.
   */
  public void setPosition(int column)
  {
    // scrollTo is absolute: column 2 with a columnWidth of 120 moves the content 240 px left,
    // whatever the previous position. Only the header's container moves; row cells must be
    // scrolled separately to stay aligned.
    this.columnContainer.scrollTo(column * this.columnWidth, 0);
  }

  public View createRowView(Context context)
  {
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout fixedPart = new LinearLayout(context);
    fixedPart.setOrientation(LinearLayout.VERTICAL);
    fixedPart.setGravity(Gravity.CENTER);
    TextView name = new TextView(context);
    // Fixed ids let row binders find the name, the code and each cell with findViewById.
    name.setId(1000);
    name.setSingleLine(true);
    fixedPart.addView(name, new LinearLayout.LayoutParams(-2, -2));
    TextView code = new TextView(context);
    code.setId(1001);
    code.setTextSize(12.0F);
    fixedPart.addView(code, new LinearLayout.LayoutParams(-2, -2));
    // Uses the same fixed width as the header, so the row's two parts line up with it.
    row.addView(fixedPart, new LinearLayout.LayoutParams(this.fixedColumnWidth, -1));
    LinearLayout cells = new LinearLayout(context);
    cells.setOrientation(LinearLayout.HORIZONTAL);
    for (int i = 0; i < this.columnCount; i++)
    {
      TextView cell = new TextView(context);
      // Cell i sits under titles[i + 1]: with titles {name, price, change}, ids 1002 and 1003 show
      // price and change.
      cell.setId(1002 + i);
      cell.setGravity(Gravity.CENTER);
      cell.setSingleLine(true);
      cells.addView(cell, new LinearLayout.LayoutParams(this.columnWidth, -1));
    }
    row.addView(cells, new LinearLayout.LayoutParams(0, -1, 1.0F));
    return row;
  }
}
