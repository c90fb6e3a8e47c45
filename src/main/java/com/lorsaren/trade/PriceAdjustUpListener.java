/*
 * Raises the order price by unitPrice, using the same base choice as the down listener but
 * starting from the sellPrice label, with no upper bound, and writes the result into the field and
 * both price buttons.
 */
package com.lorsaren.trade;

import android.view.View;

import app.crypto.ArrayUtil;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;

/** 交易页面买入卖出 上调委托价格 */
final class PriceAdjustUpListener implements View.OnClickListener {

    final TradeOrderPage page;

    PriceAdjustUpListener(TradeOrderPage page) {
        this.page = page;
    }

    public final void onClick(View view) {
        String priceEdit = page.orderPriceEdit.getEditableText().toString();
        String price = page.sellPrice.getText().toString();
        String newPrice = page.newPrice.getText().toString();
        String warns = this.page.getResources().getText(R.string.hint_no_or_wrong_price).toString();
        if (!priceEdit.equals("0") && !priceEdit.equals("") && !priceEdit.equals(TradeOrderPage.oppositePrice)) {
            price = priceEdit;
        } else if (price.equals("-")) {
            if (!newPrice.equals("-")) {
                price = newPrice;
            } else {
                price = "0";
            }
        }
        // An invalid base only shows the hint toast; the field and the buttons keep their values.
        if (!this.page.isValidPrice(price)) {
            ActivityProxy.showToast(warns);
        } else {
            if (!priceEdit.equals(TradeOrderPage.oppositePrice)) {
                price = ArrayUtil.add(price, page.unitPrice);
            }
            page.orderPriceEdit.setText(price);
            page.buyPriceButton.setPrice(price);
            page.sellPriceButton.setPrice(price);
            // setText moves the cursor to the start, so it is put back at the end.
            page.orderPriceEdit.setSelection(page.orderPriceEdit.getText().length());
        }
    }
}
