/*
 * Mirror of RiskCheckNoListener with the value 1: the checkbox and the tradeOk flag change in the
 * same tap, and savePrefs persists the store immediately.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;
import android.widget.CheckBox;

/** 交易设置页面 勾选并保存 TradeOK=1 */
final class RiskCheckYesListener implements DialogInterface.OnClickListener {

    final TradeSettingActivity activity;
    private final CheckBox checkBox;

    RiskCheckYesListener(TradeSettingActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.checkBox.setChecked(true);
        this.activity.settingsStore.tradeOk = 1;
        this.activity.settingsStore.savePrefs();
    }
}
