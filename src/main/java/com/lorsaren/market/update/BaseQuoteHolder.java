package com.lorsaren.market.update;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelio.render.AppSession;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.MarketInfo;

/**
 * Base of the quote panels. bind hands the quote to the data listener and then to update, which
 * the panels that only draw override; the others override bind itself.
 */
public abstract class BaseQuoteHolder implements TaxisDataListener
{
  protected View rootView;
  protected Activity activity;
  protected ViewGroup headLayout;
  protected int taxisType;
  protected int viewType;
  protected TaxisDataListener dataListener;
  protected UpdateListener listener;

  public BaseQuoteHolder(View rootView, Activity activity)
  {
    this.rootView = rootView;
    this.activity = activity;
  }

  public void bind(FuturesQuote data, short volumeUnits, int category)
  {
    if (this.dataListener != null)
      this.dataListener.bind(data, volumeUnits, category);
    update(data, volumeUnits, category);
  }

  /**
   * Draws the quote; panels that override bind draw there instead.
   */
  public void update(FuturesQuote data, short volumeUnits, int category)
  {
  }

  public void setUpdateCallback(UpdateListener listener)
  {
    this.listener = listener;
  }

  /**
   * The panel's view, taken out of any earlier parent so it can be shown again.
   */
  public View createView()
  {
    if (this.rootView != null && this.rootView.getParent() instanceof ViewGroup)
      ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
    return this.rootView;
  }

  /**
   * The first character of a formatted value is its sign slot: '+' shows red, '-' green and a
   * space white. The slot is dropped from the returned text.
   */
  protected final String applyColor(TextView view, String text)
  {
    if (text == null || text.length() == 0)
      return text;
    switch (text.charAt(0))
    {
      case '+':
        view.setTextColor(-246740);
        return text.substring(1);
      case '-':
        view.setTextColor(-16732087);
        return text.substring(1);
      case ' ':
        view.setTextColor(Color.WHITE);
        return text.substring(1);
      default:
        view.setTextColor(Color.WHITE);
        return text;
    }
  }

  /**
   * As applyColor, for a change, change % or 委比: a leading '-' is the value's own sign and stays, as
   * TaxisCell.setText keeps it.
   */
  protected final String applySignedColor(TextView view, String text)
  {
    String shown = applyColor(view, text);
    return text != null && text.length() > 1 && text.charAt(0) == '-' ? text : shown;
  }

  /**
   * 0 for the stock markets (volumes scaled by units), 1 for the others; from the quote's market
   * entry, or from the quote itself when the market is not cached.
   */
  protected final int getDisplayMode(FuturesQuote data)
  {
    MarketInfo marketInfo = DataCache.getInstance().getEntry(data.getDetail().commodity.market);
    return AppSession.getDisplayMode(marketInfo != null ? marketInfo.marketType : data.getDetail().marketType);
  }
}
