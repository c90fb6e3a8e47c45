/*
 * Records the tapped row as the activity's selectedIndex and redraws the list so the marker moves.
 * It then closes the picker with its animation, and skips the redraw when bankAdapter is null.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class ChooseBankItemClickListener implements AdapterView.OnItemClickListener {
  final TradeChooseBankActivity activity;
  
  ChooseBankItemClickListener(final TradeChooseBankActivity sender) {
    activity = sender;
  }
  
  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    activity.selectedIndex = position;
    if (activity.bankAdapter != null) {
      activity.bankAdapter.notifyDataSetChanged();
    }
    activity.finishWithAnimation();
  }
};
