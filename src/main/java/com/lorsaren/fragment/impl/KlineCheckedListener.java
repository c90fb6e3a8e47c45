/*
 * Turns a check on the day, week or month radio button into a period from KlineView.periodTypes
 * and passes that period to IndexCycleLayout.showIndexOptions. Check changes made while the layout
 * suppresses its listener choose no period.
 */
package com.lorsaren.fragment.impl;

import android.widget.RadioGroup;

import com.lorsaren.view.KlineView;
import com.lorsaren.yonganqihuo.R;

final class KlineCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final IndexCycleLayout layout;

  KlineCheckedListener(IndexCycleLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // While suppressListener is set, the change goes to clearSuppress and no period is
    // selected.
    if (this.layout.suppressListener)
    {
      IndexCycleLayout.clearSuppress(this.layout);
      return;
    }
    // The indexes run opposite to the buttons: month uses periodTypes[0], week uses [1] and day
    // uses [2]. Any other checked id does nothing.
    switch (checkedId)
    {
    case R.id.dayKline:
      IndexCycleLayout.showIndexOptions(this.layout, KlineView.periodTypes[2]);
      break;
    case R.id.weekKline:
      IndexCycleLayout.showIndexOptions(this.layout, KlineView.periodTypes[1]);
      break;
    case R.id.monthKline:
      IndexCycleLayout.showIndexOptions(this.layout, KlineView.periodTypes[0]);
      break;
    default:
      break;
    }
  }
}
