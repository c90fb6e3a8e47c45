/*
 * Callback that TradeSettingCellClickListener invokes with the clicked cell and its checkbox.
 */
package com.lorsaren.trade;

import android.widget.CheckBox;

public interface TradeSettingCellListener {

    void onCellCheckChanged(TradeSettingCell cell, CheckBox checkBox);
}
