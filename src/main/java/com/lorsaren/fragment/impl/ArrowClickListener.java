/*
 * Handles clicks on the header arrow of the quote list by opening the whole symbol list through
 * TaxisFrontPageView, but only when DialogHelper.isConnected() returns false.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import com.trading.DialogHelper;

final class ArrowClickListener
  implements View.OnClickListener
{
  final TaxisAdapter adapter;

  ArrowClickListener(TaxisAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    if (!DialogHelper.isConnected())
      TaxisFrontPageView.openWholeSymbolList(this.adapter.frontPageView);
  }
}
