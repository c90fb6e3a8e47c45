/*
 * When its tab becomes checked, sets the query page's tabIndex to 0, shows the first given view
 * and hides the other two. Unchecking is ignored, so the switch happens only for the tab that
 * becomes checked.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.trading.DialogHelper;

final class QueryTabIndex0Listener implements CompoundButton.OnCheckedChangeListener {
  final QueryPage page;
  private final View selectedView;
  private final View hideView;
  private final View hideView2;
  
  QueryTabIndex0Listener(final QueryPage handler, final View v1, final View v2, final View v3) {
    page = handler;
    selectedView = v1;
    hideView = v2;
    hideView2 = v3;
  }
  
  @Override
  public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    if (isChecked) {
      page.tabIndex = 0;
      selectedView.setVisibility(View.VISIBLE);
      hideView.setVisibility(View.GONE);
      hideView2.setVisibility(View.GONE);
      // The page is notified only when DialogHelper reports no connection.
      if (!DialogHelper.isConnected()) {
        page.isReady();
      }
    }
  }
};
