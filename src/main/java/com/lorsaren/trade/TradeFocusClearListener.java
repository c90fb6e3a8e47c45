/*
 * When the ConditionOrderPage price field gains focus while still showing the curMarketPrice text,
 * the field is cleared so typing starts empty; losing focus changes nothing, and the text is read
 * from resources on each check.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.yonganqihuo.R;

/** 价格输入框获得焦点时，若显示当前市价文字则清空 */
final class TradeFocusClearListener implements View.OnFocusChangeListener {

    final ConditionOrderPage owner;

    TradeFocusClearListener(ConditionOrderPage owner) {
        this.owner = owner;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        String marketPriceText;
        if (hasFocus) {
            marketPriceText = owner.context.getResources().getString(R.string.curMarketPrice);
            if (owner.orderPriceEdit.getText().toString().equals(marketPriceText)) {
                owner.orderPriceEdit.setText("");
            }
        }

    }
}
