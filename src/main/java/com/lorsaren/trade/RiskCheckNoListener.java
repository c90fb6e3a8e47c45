/*
 * Sets the checkbox and the stored TradeOK to 0 in one tap so the two agree, and savePrefs writes
 * the store at once; RiskCheckYesListener does the same with 1.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;
import android.widget.CheckBox;

/** 交易设置页面 取消勾选并保存 TradeOK=0 */
final class RiskCheckNoListener implements DialogInterface.OnClickListener {

    final TradeSettingActivity activity;
    private final CheckBox checkBox;

    RiskCheckNoListener(TradeSettingActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.checkBox.setChecked(false);
        this.activity.settingsStore.tradeOk = 0;
        this.activity.settingsStore.savePrefs();
    }
}
