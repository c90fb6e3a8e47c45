/*
 * A compound view that inflates button_trade_order into itself and shows an order price and a buy
 * or sell label; the setters only change those two texts.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

public class TradeOrderButton extends LinearLayout {
	
	private LinearLayout contentLayout;//按钮布局
	private TextView priceTextView;//委托报价
	private TextView typeTextView;//委托指令类型
	private View dividerView;//分隔符

	public TradeOrderButton(Context context, AttributeSet attrs) {
		super(context,attrs);

		initView(context);

	}

	public TradeOrderButton(Context context) {
		super(context);

		initView(context);
	}
	
	/**
	 * 初始化布局:向ContentLayout里面添加单个TradeOrder 按钮
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// With this view given as the root, inflate attaches the layout and returns the root, so
		// contentLayout is this view itself.
		contentLayout =  (LinearLayout) inflate(context, R.layout.button_trade_order, TradeOrderButton.this);
		
		priceTextView = (TextView) contentLayout.findViewById(R.id.order_price);
		typeTextView = (TextView) contentLayout.findViewById(R.id.order_type);
		dividerView = (View)contentLayout.findViewById(R.id.order_divider);
	}
	
	/**
	 * 重设价格
	 */
	public final void resetPrice() {
		priceTextView.setText(R.string.none);
	}
	
	/**
	 * 设置委托指令类型
	 * @param type	0 买入 / 1 卖出
	 */
	public final void setOrderType(int type) {

		// Only 0 (buy) and 1 (sell) are handled; any other value leaves the label as it was.
		switch (type) {
		case 0:
			typeTextView.setText(R.string.button_text_buy);
			break;
		case 1:
			typeTextView.setText(R.string.button_text_sell);
			break;
		default:
			
		}
	}
	
	/**
	 * 设置价格
	 * @param price
	 */
	public final void setPrice(String price) {
		priceTextView.setText(price);
	}
	
	/**
	 * 取得对应的报价
	 * @return	Price
	 */
	public final String getPrice() {

		// Returns the displayed text, so after resetPrice() it is the none string rather than a
		// price.
		return priceTextView.getText().toString();
	}
}
