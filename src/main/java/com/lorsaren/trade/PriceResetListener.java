/*
 * Because PriceTextWatcher skips the label text, the quotes set on the buttons here stay in place
 * until a tap or adjustment puts a number in the field.
 */
package com.lorsaren.trade;

import android.view.View;

/** 交易页面 价格框设为对手价标签，买入按钮取卖价，卖出按钮取买价 */
final class PriceResetListener implements View.OnClickListener {

    final TradeOrderPage page;

    PriceResetListener(TradeOrderPage page) {
        this.page = page;
    }

    public final void onClick(View view) {
        this.page.orderPriceEdit.setText(TradeOrderPage.oppositePrice);
        this.page.buyPriceButton.setPrice(this.page.sellPrice.getText().toString());
        this.page.sellPriceButton.setPrice(this.page.buyPrice.getText().toString());
    }
}
