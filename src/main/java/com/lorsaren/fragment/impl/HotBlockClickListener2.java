/*
 * Opens the detail page for the second hot-zone quote. It loads only that quote into
 * TempMarketCache, selects it, and asks the front page to open the symbol detail. Nothing happens
 * unless hotZoneItems has at least two entries.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import app.market.TempMarketCache;
import com.quarinex.data.FuturesQuote;

import java.util.ArrayList;

final class HotBlockClickListener2
  implements View.OnClickListener
{
  final TaxisAdapter adapter;

  HotBlockClickListener2(TaxisAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    if ((this.adapter.frontPageView.hotZoneItems != null) && (!this.adapter.frontPageView.hotZoneItems.isEmpty()) && (1 < this.adapter.frontPageView.hotZoneItems.size()))
    {
      ArrayList quotes = new ArrayList();
      quotes.add((FuturesQuote)this.adapter.frontPageView.hotZoneItems.get(1));
      TempMarketCache.getInstance().fillCache(quotes);
      // Index 0 here refers to the one-entry cache, not to position 1 of the hot zone.
      TempMarketCache.getInstance().selectAt(0);
      this.adapter.frontPageView.openSymbolDetail();
    }
  }
}
