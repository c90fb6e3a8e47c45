/*
 * Opens ModifyTradePasswordActivity for a result with request code 1000, then calls
 * stopSuspendService on the settings activity.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.view.View;

/** 设置页面 修改密码 */
final class ModifyPasswordClickListener implements View.OnClickListener {

    final TradeSettingActivity activity;

    ModifyPasswordClickListener(TradeSettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, ModifyTradePasswordActivity.class);
        // The result comes back to this activity's onActivityResult under code 1000.
        this.activity.startActivityForResult(intent, 1000);
        this.activity.stopSuspendService();
    }
}
