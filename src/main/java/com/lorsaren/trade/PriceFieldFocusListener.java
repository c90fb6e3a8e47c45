/*
 * When the price field is tapped while it shows the opposite-price label, the label is replaced
 * with the latest price text and the cursor moves to the end; a typed number is left alone.
 */
package com.lorsaren.trade;

import android.view.View;

/** 交易页面 点击委托价格框，显示对手价标签时换成最新价 */
final class PriceFieldFocusListener implements View.OnClickListener {

    final TradeOrderPage page;

    PriceFieldFocusListener(TradeOrderPage page) {
        this.page = page;
    }

    public final void onClick(View view) {
        if (page.orderPriceEdit.getText().toString().equals(TradeOrderPage.oppositePrice)) {
            page.orderPriceEdit.setText(page.newPrice.getText());
            page.orderPriceEdit.setSelection(page.orderPriceEdit.getText().length());
        }

    }
}
