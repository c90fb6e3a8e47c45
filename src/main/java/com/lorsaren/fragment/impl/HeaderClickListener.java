/*
 * Handles clicks on the quote list's header layout; onClick is empty, so the header takes clicks
 * but does nothing with them.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

final class HeaderClickListener
  implements View.OnClickListener
{
  final TaxisAdapter adapter;

  HeaderClickListener(TaxisAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
  }
}
