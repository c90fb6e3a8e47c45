/*
 * Cycles the quote list's rise/fall column through sort modes 0 to 3 on each click of
 * rise_fall_item_id. It saves the mode to the front page settings and then redraws both the list
 * and the page.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import app.log.AppLog;
import com.lorsaren.yonganqihuo.R;

final class SortClickListener
  implements View.OnClickListener
{
  final TaxisAdapter adapter;

  SortClickListener(TaxisAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.rise_fall_item_id:
      AppLog.d("TaxisFrontPageView", "%%%%%%%%%%%%%点击%%%%%%%%%%%%%%%%");
      // Wraps around, so mode 3 becomes 4 and then resets to 0.
      this.adapter.sortMode = (1 + this.adapter.sortMode);
      if (this.adapter.sortMode > 3)
        this.adapter.sortMode = 0;
      this.adapter.frontPageView.settings.sortMode = this.adapter.sortMode;
      this.adapter.frontPageView.settings.save();
      this.adapter.notifyDataSetChanged();
      this.adapter.frontPageView.invalidate();
      break;
    default:
      break;
    }
  }
}
