/*
 * Lowers the amount field by one, with 1 as the floor: an empty field becomes "1", values at or
 * below 1 stay as typed, and larger ones drop by one, so 3 becomes 2.
 */
package com.lorsaren.trade;

import android.view.View;

import app.crypto.ArrayUtil;

/** 交易页面买入卖出 减少数量 */
final class QuantityDecreaseListener implements View.OnClickListener {

    final TradeOrderPage page;

    QuantityDecreaseListener(TradeOrderPage page) {
        this.page = page;
    }

    public final void onClick(View view) {
        String amount = this.page.orderAmountEdit.getText().toString();
        String newAmount;
        if (amount.equals("")) {
            newAmount = "1";
        } else if (Double.parseDouble(amount) <= 1.0D) {
            newAmount = amount;
        } else {
            newAmount = ArrayUtil.subtract(amount, 1.0F);
        }

        this.page.orderAmountEdit.setText(newAmount);
        this.page.orderAmountEdit.setSelection(this.page.orderAmountEdit.getText().length());
    }
}
