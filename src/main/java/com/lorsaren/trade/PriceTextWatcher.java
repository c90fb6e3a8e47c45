/*
 * Keeps both price buttons in step with the typed price and calls queryCanOpen on each change; the
 * opposite-price label is skipped so the buttons keep the quotes set with it.
 */
package com.lorsaren.trade;

import android.text.Editable;
import android.text.TextWatcher;

/** 交易页面价格变化监听 */
final class PriceTextWatcher implements TextWatcher {

    final TradeOrderPage page;

    PriceTextWatcher(TradeOrderPage page) {
        this.page = page;
    }

    /**
     * All the work happens in onTextChanged; the other two callbacks exist only because
     * TextWatcher requires them.
     */
    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        String newPrice = this.page.orderPriceEdit.getText().toString();
        if (!newPrice.equals(TradeOrderPage.oppositePrice)) {
            this.page.buyPriceButton.setPrice(newPrice);
            this.page.sellPriceButton.setPrice(newPrice);
            this.page.queryCanOpen();
        }
    }
}
