/*
 * Forwards a click on a setting cell to the cell's listener with its checkbox; the checkbox is not
 * toggled here, and with no listener the click does nothing.
 */
package com.lorsaren.trade;

import android.view.View;

/** 设置块点击，通知监听者 */
final class TradeSettingCellClickListener implements View.OnClickListener {

    final TradeSettingCell cell;

    TradeSettingCellClickListener(TradeSettingCell cell) {
        this.cell = cell;
    }

    public final void onClick(View view) {
        if (this.cell.listener != null) {
            this.cell.listener.onCellCheckChanged(this.cell, this.cell.checkBox);
        }

    }
}
