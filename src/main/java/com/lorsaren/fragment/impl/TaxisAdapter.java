/*
 * Supplies the rows of the front page quote list. When frontPageView.specialType and showHeader
 * are both set, position 0 is a hot-zone row showing the first three quotes of
 * Market(marketType).getSortedGoods(), and every later position maps one lower into taxisItems.
 * The first quote row also shows a header whose right arrow opens the whole symbol list. Each
 * quote row's rise/fall column shows the cell picked by sortMode, which SortClickListener cycles
 * through the shared rowClickListener. getView stores the hot-zone quotes in
 * frontPageView.hotZoneItems, which HotBlockClickListener1 to 3 read by index 0, 1 and 2.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.AppLog;
import app.market.Market;
import app.market.RowBuilder;
import app.prefs.UserStatus;
import app.crypto.ArrayUtil;
import app.crypto.ViewCache;
import com.brivelio.render.AppSession;
import com.quarinex.data.FuturesQuote;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class TaxisAdapter extends BaseAdapter
{
  private final Context context;
  private final LayoutInflater inflater;
  /**
   * Holds the ColumnConfig rows, each with a name and cells; setTaxisItems replaces the list as a
   * whole.
   */
  private List taxisItems;
  /**
   * Emptied by clearHotZone. getView fills frontPageView.hotZoneItems, not this map.
   */
  private HashMap hotZoneItems = new HashMap();
  /**
   * Selects the cell shown in the rise/fall column, from 0 to 3. It is loaded from UserStatus and
   * advanced by SortClickListener.
   */
  int sortMode = 0;
  final TaxisFrontPageView frontPageView;
  /**
   * A single listener shared by the rise/fall view of every row.
   */
  View.OnClickListener rowClickListener = new SortClickListener(this);

  public TaxisAdapter(TaxisFrontPageView frontPageView, Context context, List taxisItems)
  {
    this.frontPageView = frontPageView;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.taxisItems = taxisItems;
    this.sortMode = new UserStatus(context).sortMode;
  }

  /**
   * Maps a cell trend to a colour: 1 is red, 2 is green, and 0 or any other value is gray. It
   * colours both the rise/fall views and the hot-block backgrounds.
   */
  private int getColor2(int trend)
  {
    int color;
    switch (trend)
    {
    case 0:
      color = this.context.getResources().getColor(R.color.grayText);
      break;
    case 1:
      color = this.context.getResources().getColor(R.color.red);
      break;
    case 2:
      color = this.context.getResources().getColor(R.color.green);
      break;
    default:
      color = this.context.getResources().getColor(R.color.grayText);
      break;
    }
    return color;
  }

  /**
   * A view that has not been laid out reports width 0, so the centring is then posted to
   * frontPageView and runs later with a real width.
   */
  private void setTextWithFit(TextView textView, String text)
  {
    int width = textView.getWidth();
    if (width != 0)
    {
      centerTextInWidth(textView, width, text);
      return;
    }
    // not laid out yet, wait for the width
    this.frontPageView.post(new DelayedTextFitRunnable(this, textView, text));
  }

  /**
   * Pads both sides equally when the text is narrower than the view. For example, a 200px view
   * with text measuring 80px gets (200 - 80) / 2 = 60px on each side. The padding is computed from
   * getWidth(); width only decides whether to pad. Wider text keeps the existing padding.
   */
  static void centerTextInWidth(TextView textView, int width, String text)
  {
    float textWidth = textView.getPaint().measureText(text);
    int paddingLeft = textView.getPaddingLeft();
    int paddingRight = textView.getPaddingRight();
    if (textWidth < width)
    {
      int padding = (int)((textView.getWidth() - textWidth) / 2.0F);
      textView.setPadding(padding, textView.getPaddingTop(), padding, textView.getPaddingBottom());
    }
    textView.setText(text);
  }

  public final void clearHotZone()
  {
    if (this.hotZoneItems != null)
      this.hotZoneItems.clear();
  }

  /**
   * Keeps the given list reference and redraws all rows.
   */
  public final void setTaxisItems(List items)
  {
    this.taxisItems = items;
    notifyDataSetChanged();
  }

  @Override
  public final int getCount()
  {
    // Adds one row for the hot zone, so 10 quote rows with the header shown give a count of 11.
    int count = this.taxisItems.size();
    if ((this.frontPageView.specialType) && (this.frontPageView.showHeader))
      count++;
    return count;
  }

  @Override
  public final Object getItem(int position)
  {
    // With the header shown, position 0 returns null and position 3 returns taxisItems.get(2).
    if ((this.frontPageView.specialType) && (this.frontPageView.showHeader))
    {
      if (position == 0)
        return null;
      return this.taxisItems.get(position - 1);
    }
    return this.taxisItems.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // The hot-zone row is built only at position 0 and only when both header flags are set.
    if ((position == 0) && (this.frontPageView.specialType) && (this.frontPageView.showHeader))
    {
      // Hot-zone rows and quote rows use different layouts but share one recycler, so a recycled
      // view is kept only if it has the hot-zone ids.
      if ((convertView == null) || (convertView.findViewById(R.id.tvHotBlockName1) == null))
        convertView = this.inflater.inflate(R.layout.item_lv_fragment_taxis_hotzone, null);
      try
      {
        TextView nameView1 = (TextView)convertView.findViewById(R.id.tvHotBlockName1);
        TextView nameView2 = (TextView)convertView.findViewById(R.id.tvHotBlockName2);
        TextView nameView3 = (TextView)convertView.findViewById(R.id.tvHotBlockName3);
        TextView priceView1 = (TextView)convertView.findViewById(R.id.tvHotBlockPrice1);
        TextView priceView2 = (TextView)convertView.findViewById(R.id.tvHotBlockPrice2);
        TextView priceView3 = (TextView)convertView.findViewById(R.id.tvHotBlockPrice3);
        TextView changeView1 = (TextView)convertView.findViewById(R.id.tvHotBlockAdr1);
        TextView changeView2 = (TextView)convertView.findViewById(R.id.tvHotBlockAdr2);
        TextView changeView3 = (TextView)convertView.findViewById(R.id.tvHotBlockAdr3);
        LinearLayout hotBlock1 = (LinearLayout)convertView.findViewById(R.id.hot_block_1);
        LinearLayout hotBlock2 = (LinearLayout)convertView.findViewById(R.id.hot_block_2);
        LinearLayout hotBlock3 = (LinearLayout)convertView.findViewById(R.id.hot_block_3);
        // The list is rebuilt on every bind, so it always matches the blocks now shown.
        if (this.frontPageView.hotZoneItems == null)
          this.frontPageView.hotZoneItems = new ArrayList();
        else
          this.frontPageView.hotZoneItems.clear();
        // the hot zone shows the first three quotes of the market
        Iterator iterator = new Market(this.frontPageView.marketType).getSortedGoods().iterator();
        int count = 0;
        // Stops after three quotes and takes fewer when the market has fewer.
        while (iterator.hasNext())
        {
          FuturesQuote quote = (FuturesQuote)iterator.next();
          if (count >= 3)
            break;
          count++;
          this.frontPageView.hotZoneItems.add(quote);
        }
        ArrayList quotes = this.frontPageView.hotZoneItems;
        // Rows follow the order of quotes. Cell 0 is the price, cell 1 is the change with its
        // trend, and cell 2 is the change rate.
        List rows = new RowBuilder().buildListRows(quotes, TaxisFrontPageView.sortKeys);
        // When no quotes arrived, the blocks are left unbound and the code below may ask for fresh
        // data.
        if ((quotes != null) && (!quotes.isEmpty()))
        {
          ColumnConfig row1 = (ColumnConfig)rows.get(0);
          if (row1 != null)
          {
            nameView1.setText(row1.getName());
            TaxisCell[] cells = row1.getColumns();
            String price = cells[0].getText();
            priceView1.setText(ArrayUtil.isEmpty(price) ? "-" : price);
            String change = cells[1].getText();
            hotBlock1.setBackgroundColor(getColor2(cells[1].getTrend()));
            String changeRate = cells[2].getText();
            // A rising trend prefixes both values, so a change of 12 at rate 1.5% shows as
            // +12[+1.5%].
            if (cells[1].getTrend() == 1)
            {
              change = "+" + change;
              changeRate = "+" + changeRate;
            }
            changeView1.setText(change + "[" + changeRate + "]");
          }
          else
          {
            // A missing row blanks its block and paints it gray.
            priceView1.setText("");
            nameView1.setText("");
            hotBlock1.setBackgroundColor(getColor2(0));
            changeView1.setText("");
          }
          ColumnConfig row2 = null;
          // Blocks 2 and 3 check the row count first, so with one or two quotes the later blocks
          // are blanked.
          if (rows.size() > 1)
            row2 = (ColumnConfig)rows.get(1);
          if (row2 != null)
          {
            nameView2.setText(row2.getName());
            TaxisCell[] cells = row2.getColumns();
            String price = cells[0].getText();
            priceView2.setText(ArrayUtil.isEmpty(price) ? "-" : price);
            String change = cells[1].getText();
            hotBlock2.setBackgroundColor(getColor2(cells[1].getTrend()));
            String changeRate = cells[2].getText();
            if (cells[1].getTrend() == 1)
            {
              change = "+" + change;
              changeRate = "+" + changeRate;
            }
            changeView2.setText(change + "[" + changeRate + "]");
          }
          else
          {
            priceView2.setText("");
            nameView2.setText("");
            hotBlock2.setBackgroundColor(getColor2(0));
            changeView2.setText("");
          }
          ColumnConfig row3 = null;
          if (rows.size() > 2)
            row3 = (ColumnConfig)rows.get(2);
          if (row3 != null)
          {
            String name = row3.getName();
            TaxisCell[] cells = row3.getColumns();
            String price = cells[0].getText();
            String change = cells[1].getText();
            String changeRate = cells[2].getText();
            if (cells[1].getTrend() == 1)
            {
              change = "+" + change;
              changeRate = "+" + changeRate;
            }
            priceView3.setText(ArrayUtil.isEmpty(price) ? "-" : price);
            nameView3.setText(name);
            hotBlock3.setBackgroundColor(getColor2(cells[1].getTrend()));
            changeView3.setText(change + "[" + changeRate + "]");
          }
          else
          {
            priceView3.setText("");
            nameView3.setText("");
            hotBlock3.setBackgroundColor(getColor2(0));
            changeView3.setText("");
          }
          // Click listeners are attached only when quotes exist. Each one reads its own index from
          // frontPageView.hotZoneItems when clicked.
          hotBlock1.setOnClickListener(new HotBlockClickListener1(this));
          hotBlock2.setOnClickListener(new HotBlockClickListener2(this));
          hotBlock3.setOnClickListener(new HotBlockClickListener3(this));
          return convertView;
        }
        // refreshTimer.isTooSoon() limits how often an empty hot zone asks AppSession to refresh.
        if (!this.frontPageView.refreshTimer.isTooSoon())
          AppSession.getInstance().refresh();
        return convertView;
      }
      catch (Exception e)
      {
        // A failed bind is only logged; the method still returns the view, whatever was set on it
        // before the failure.
        AppLog.d("TaxisFrontPageView", "hot zone row bind failed: " + e.toString());
      }
    }
    else
    {
      // A recycled view is reused only if it is a quote row, which is recognised by its name_id
      // view.
      if ((convertView == null) || (convertView.findViewById(R.id.name_id) == null))
        convertView = this.inflater.inflate(R.layout.item_lv_fragment_quote_taxis, null);
      TextView nameView = (TextView)convertView.findViewById(R.id.name_id);
      TextView priceView = (TextView)convertView.findViewById(R.id.newest_price_id);
      TextView riseFallView = (TextView)convertView.findViewById(R.id.rise_fall_item_id);
      RelativeLayout headLayout = (RelativeLayout)convertView.findViewById(R.id.layoutHead);
      View bottomLine = convertView.findViewById(R.id.taxis_list_bottom_line);
      // the hot zone row takes position 0 when it is shown
      int headerOffset = 0;
      if ((this.frontPageView.specialType) && (this.frontPageView.showHeader))
        headerOffset = 1;
      // Only the first quote row shows the header layout; every other row hides it.
      if (position == headerOffset)
      {
        if (headLayout != null)
        {
          headLayout.setVisibility(View.VISIBLE);
          headLayout.setOnClickListener(new HeaderClickListener(this));
        }
        TextView rightView = (TextView)ViewCache.findCachedView(convertView, R.id.tvItemRight);
        Drawable arrow = this.frontPageView.getResources().getDrawable(R.drawable.ic_header_right);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the arrow's size is
        // set from the dimension resources first.
        arrow.setBounds(0, 0, (int)this.frontPageView.getResources().getDimension(R.dimen.taxis_header_arrow_width), (int)this.frontPageView.getResources().getDimension(R.dimen.taxis_header_arrow_height));
        rightView.setCompoundDrawables(null, null, arrow, null);
        if (rightView != null)
          rightView.setOnClickListener(new ArrowClickListener(this));
      }
      else if (headLayout != null)
        headLayout.setVisibility(View.GONE);
      // The separator line is hidden on the last row only.
      if (position == getCount() - 1)
        bottomLine.setVisibility(View.GONE);
      else
        bottomLine.setVisibility(View.VISIBLE);
      try
      {
        // Subtracting headerOffset maps list position 1 to taxisItems index 0 when the hot zone is
        // shown.
        ColumnConfig row = (ColumnConfig)this.taxisItems.get(position - headerOffset);
        nameView.setText(row.getName().trim());
        TaxisCell[] cells = row.getColumns();
        riseFallView.setOnClickListener(this.rowClickListener);
        String text = cells[0].getText();
        setTextWithFit(priceView, ArrayUtil.isEmpty(text) ? "-" : text);
        // The background follows the trend of cells[1] whatever sortMode is.
        riseFallView.setBackgroundColor(getColor2(cells[1].getTrend()));
        // sortMode picks the cell shown in the rise/fall column
        switch (this.sortMode)
        {
        // Modes 0 and 1 add + when cells[1] is rising; mode 1 shows cells[2] but still takes its
        // sign from cells[1]. Modes 2 and 3 show cells[3] and cells[4] as they are, and any other
        // mode leaves the price text in place.
        case 0:
          text = cells[1].getText();
          if (cells[1].getTrend() == 1)
            text = "+" + text;
          break;
        case 1:
          text = cells[2].getText();
          if (cells[1].getTrend() == 1)
            text = "+" + text;
          break;
        case 2:
          text = cells[3].getText();
          break;
        case 3:
          text = cells[4].getText();
          break;
        default:
          break;
        }
        setTextWithFit(riseFallView, text);
      }
      catch (Exception e)
      {
        // A row whose data fails to bind is logged, and the view is returned as it stands.
        AppLog.d("TaxisFrontPageView", "设置数据表失败，原因是：" + e.toString());
      }
    }
    return convertView;
  }
}
