/*
 * Keeps the five bottom-menu buttons of QuoteMenuView acting as one exclusive group. When a button
 * becomes checked, the listener tells the tab callback, if one is set, which tab was chosen. It
 * then checks that button, unchecks the other four and records it as checkedView. Tab colours are
 * refreshed on every call, including uncheck events.
 */
package com.lorsaren.market;

import android.widget.CompoundButton;

import com.lorsaren.yonganqihuo.R;

final class QuoteMenuCheckListener implements CompoundButton.OnCheckedChangeListener {

    final QuoteMenuView menuView;

    QuoteMenuCheckListener(QuoteMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * flag is the new checked state; an uncheck event only reaches the colour refresh at the end.
     */
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            switch (compoundbutton.getId()) {
                case R.id.self_id:
                    // The callback is optional; with no tabListener the buttons still switch.
                    if (menuView.tabListener != null) {
                        menuView.tabListener.onSelfSelected();
                    }
                    menuView.selfButton.setChecked(true);
                    menuView.quoteButton.setChecked(false);
                    menuView.infoButton.setChecked(false);
                    menuView.tradeButton.setChecked(false);
                    menuView.moreButton.setChecked(false);
                    break;

                case R.id.quote_id:
                    if (menuView.tabListener != null) {
                        menuView.tabListener.onQuoteSelected();
                    }
                    menuView.selfButton.setChecked(false);
                    menuView.quoteButton.setChecked(true);
                    menuView.infoButton.setChecked(false);
                    menuView.tradeButton.setChecked(false);
                    menuView.moreButton.setChecked(false);
                    break;

                case R.id.info_id:
                    if (menuView.tabListener != null) {
                        menuView.tabListener.onInfoSelected();
                    }
                    // The unchecking order differs between cases, but each case ends with exactly
                    // one of the five buttons checked.
                    menuView.quoteButton.setChecked(false);
                    menuView.selfButton.setChecked(false);
                    menuView.infoButton.setChecked(true);
                    menuView.tradeButton.setChecked(false);
                    menuView.moreButton.setChecked(false);
                    break;

                case R.id.trade_id:
                    if (menuView.tabListener != null) {
                        menuView.tabListener.onTradeSelected();
                    }
                    menuView.quoteButton.setChecked(false);
                    menuView.selfButton.setChecked(false);
                    menuView.infoButton.setChecked(false);
                    menuView.tradeButton.setChecked(true);
                    menuView.moreButton.setChecked(false);
                    break;

                case R.id.more_id:
                    if (menuView.tabListener != null) {
                        menuView.tabListener.onMoreSelected();
                    }
                    menuView.selfButton.setChecked(false);
                    menuView.quoteButton.setChecked(false);
                    menuView.infoButton.setChecked(false);
                    menuView.tradeButton.setChecked(false);
                    menuView.moreButton.setChecked(true);
                    break;
            }
            // Recorded even when the id matched no case, since the switch has no default branch.
            menuView.checkedView = compoundbutton;
        }
        // Runs for checked and unchecked events alike, so the colours follow every state change.
        menuView.updateTabColors();
    }
}
