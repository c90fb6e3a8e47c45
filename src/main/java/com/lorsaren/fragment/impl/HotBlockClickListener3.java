/*
 * Opens the detail page for the third hot-zone quote. It loads only that quote into
 * TempMarketCache, selects it, and asks the front page to open the symbol detail. Nothing happens
 * unless hotZoneItems has at least three entries.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import app.market.TempMarketCache;
import com.quarinex.data.FuturesQuote;

import java.util.ArrayList;

final class HotBlockClickListener3
  implements View.OnClickListener
{
  final TaxisAdapter adapter;

  HotBlockClickListener3(TaxisAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    if ((this.adapter.frontPageView.hotZoneItems != null) && (!this.adapter.frontPageView.hotZoneItems.isEmpty()) && (2 < this.adapter.frontPageView.hotZoneItems.size()))
    {
      ArrayList quotes = new ArrayList();
      quotes.add((FuturesQuote)this.adapter.frontPageView.hotZoneItems.get(2));
      TempMarketCache.getInstance().fillCache(quotes);
      // Index 0 here refers to the one-entry cache, not to position 2 of the hot zone.
      TempMarketCache.getInstance().selectAt(0);
      this.adapter.frontPageView.openSymbolDetail();
    }
  }
}
