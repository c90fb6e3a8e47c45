/*
 * When the bound switch turns on, puts the transfer page into MODE_TRANSFER_OUT, shows this panel,
 * hides the other two and schedules focus on the out-amount input. It also calls isReady when
 * DialogHelper reports no connection; unchecking changes nothing here.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.trading.DialogHelper;

/** 切换入金出金 */
final class TradeTransferCheckListener implements CompoundButton.OnCheckedChangeListener {

    final TradeTransferPage page;
    private final View panel;
    private final View otherPanelA;
    private final View otherPanelB;

    TradeTransferCheckListener(TradeTransferPage page, View panel, View otherPanelA, View otherPanelB) {
        this.page = page;
        this.panel = panel;
        this.otherPanelA = otherPanelA;
        this.otherPanelB = otherPanelB;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.page.currentMode = TradeTransferPage.MODE_TRANSFER_OUT;
            this.panel.setVisibility(View.VISIBLE);
            this.otherPanelA.setVisibility(View.GONE);
            this.otherPanelB.setVisibility(View.GONE);
            this.page.scheduleFocus(this.page.outAmountInput);
            if (!DialogHelper.isConnected()) {
                this.page.isReady();
            }
        }
    }
}
