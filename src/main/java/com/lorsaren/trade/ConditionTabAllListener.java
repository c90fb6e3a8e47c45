/*
 * When its tab becomes checked, sets the page's condition type to 0 and shows the add tab; an
 * unchecked event changes nothing.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

final class ConditionTabAllListener implements CompoundButton.OnCheckedChangeListener {
  final ConditionDealPage page;

  ConditionTabAllListener(ConditionDealPage paramConditionDealPage)
  {
    this.page = paramConditionDealPage;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.page.conditionType = 0;
      ConditionDealPage.showAddTab(this.page);
    }
  }
}
