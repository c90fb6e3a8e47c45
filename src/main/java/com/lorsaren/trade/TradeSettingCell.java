/*
 * A settings row that inflates a name label, a checkbox and a divider into itself and forwards
 * checkbox clicks to a TradeSettingCellListener. Every constructor runs init, so the child views
 * exist before any setter is called.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

public class TradeSettingCell extends FrameLayout {
	private View rootView;
	private TextView nameView;
	CheckBox checkBox;
	private View divider;
	TradeSettingCellListener listener;
	
	public TradeSettingCell(Context context) {
		super(context);
		init(context);
	}
	
	public TradeSettingCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public TradeSettingCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		// Inflating with this as root attaches the layout and returns the cell itself.
		rootView = LayoutInflater.from(context).inflate(R.layout.activity_trade_setting_main_cell, this);
		nameView = (TextView) rootView.findViewById(R.id.name_id);
		checkBox = (CheckBox) rootView.findViewById(R.id.checkbox_id);
		divider = rootView.findViewById(R.id.divide_id);
	}
	
	public final void setTitle(int resId) {
		nameView.setText(resId);
	}
	
	/**
	 * Each call replaces the checkbox's click listener with one bound to this cell.
	 */
	public final void setListener(TradeSettingCellListener listener) {
		this.listener = listener;
		checkBox.setOnClickListener(new TradeSettingCellClickListener(this));
	}
	
	public final void setChecked(boolean isChecked) {
		checkBox.setChecked(isChecked);
	}
	
	public final boolean isChecked() {
		return checkBox.isChecked();
	}
	
	public final void hideDivider() {
		// INVISIBLE keeps the divider's space in the layout.
		divider.setVisibility(View.INVISIBLE);
	}
}
