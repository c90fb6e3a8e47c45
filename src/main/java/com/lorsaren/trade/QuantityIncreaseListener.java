/*
 * Raises the amount field by one; an empty or "0" field is treated as 0, so the first tap gives 0
 * plus 1, and the cursor is then moved to the end of the new text.
 */
package com.lorsaren.trade;

import android.view.View;

import app.crypto.ArrayUtil;

/** 交易页面买入卖出 增加数量 */
final class QuantityIncreaseListener implements View.OnClickListener {

    final TradeOrderPage page;

    QuantityIncreaseListener(TradeOrderPage page) {
        this.page = page;
    }

    public final void onClick(View view) {
        String amount = this.page.orderAmountEdit.getText().toString();
        String newAmount;
        if (!amount.equals("") && !amount.equals("0")) {
            newAmount = ArrayUtil.add(amount, 1.0F);
        } else {
            newAmount = ArrayUtil.add("0", 1.0F);
        }

        this.page.orderAmountEdit.setText(newAmount);
        this.page.orderAmountEdit.setSelection(this.page.orderAmountEdit.getText().length());
    }
}
