/*
 * One row of the moving-average settings, made of a checkbox, minus and plus buttons, a value
 * label and a seek bar fixed at 300 maximum, under a title. bindValue loads a saved state, enables
 * the controls only when the box is checked, and reports the state through notifyListener.
 * Package-level static helpers step a cell's value by one or switch its controls on or off.
 * setCellListener must be called before bindValue, otherwise the initial report is dropped.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

public class KlineAverageCellView extends FrameLayout {
	CheckBox checkBox;
	Button minusButton;
	Button plusButton;
	
	TextView valueText;
	TextView minText;
	TextView maxText;
	SeekBar seekBar;
	Handler handler;
	
	private TextView titleText;
	private OnKlineAverageSettingChangeListener cellListener;
	
	public KlineAverageCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View view = LayoutInflater.from(context).inflate(R.layout.activity_kline_average_item, this);
		
		checkBox = (CheckBox) view.findViewById(R.id.checkbox_id);
		minusButton = (Button) view.findViewById(R.id.left_id);
		plusButton = (Button) view.findViewById(R.id.right_id);
		valueText = (TextView) view.findViewById(R.id.content_id);
		minText = (TextView) view.findViewById(R.id.seekbar_text_left_id);
		maxText = (TextView) view.findViewById(R.id.seekbar_text_right_id);
		seekBar = (SeekBar) view.findViewById(R.id.seekbar_id);
		titleText = (TextView) view.findViewById(R.id.title_id);
		
		checkBox.setOnClickListener(new KlineAverageCheckClickListener(this));
		//减变化价格幅
		minusButton.setOnClickListener(new KlineAverageStepClickListener(this));
		//长按减变化价格幅度
		minusButton.setOnLongClickListener(new KlineAverageSecondLongClickListener(this));
		//加变化价格幅度
		plusButton.setOnClickListener(new KlineAverageClickListener(this));
		plusButton.setOnLongClickListener(new KlineAverageFirstLongClickListener(this));
		
		//seekBar进度条 
		seekBar.setOnSeekBarChangeListener(new KlineAverageSeekBarListener(this));
	}
	
	/**
	 * 参数值加一，不超过进度条最大值
	 */
	static void increaseProgress(KlineAverageCellView view) {
		// Example: at 300 with max 300, 301 is clamped back to 300, so the label never passes the
		// maximum.
		int value = view.seekBar.getProgress() + 1;
		if (value > view.seekBar.getMax()) {
			value = view.seekBar.getMax();
		}
		view.seekBar.setProgress(value);
		// The label is updated here directly, so it stays in step with the bar even when clamping
		// leaves the progress unchanged.
		view.valueText.setText(String.valueOf(value));
	}
	
	/**
	 * The checkbox is left out, so it stays usable while the rest of the row is disabled.
	 */
	static void setControlsEnabled(KlineAverageCellView view, boolean enabled) {
		view.minusButton.setEnabled(enabled);
		view.plusButton.setEnabled(enabled);
		view.valueText.setEnabled(enabled);
		view.minText.setEnabled(enabled);
		view.maxText.setEnabled(enabled);
		view.seekBar.setEnabled(enabled);
	}
	
	/**
	 * 参数值减一，最小为1
	 */
	static void decreaseProgress(KlineAverageCellView view) {
		// Example: from 1, the result 0 is raised back to 1, so this path never goes below 1 even
		// though the bar itself can reach 0.
		int value = view.seekBar.getProgress() - 1;
		if (value <= 0) {
			value = 1;
		}
		view.seekBar.setProgress(value);
		view.valueText.setText(String.valueOf(value));
	}
	
	/**
	 * 通知界面控件改变监听器
	 * 
	 */
	final void notifyListener(final boolean checked, final int size) {
		// With no listener set, the change is dropped.
		if (cellListener != null) {
			cellListener.onSettingChanged(this, checked, size);
		}
	}
	
	public final LayerDrawable getProgressLayer() { 
		// The cast requires the bar's progress drawable to be a LayerDrawable; any other kind
		// throws ClassCastException.
		return (LayerDrawable) seekBar.getProgressDrawable();
	}
	
	public final void setTitle(final int resId) {
		titleText.setText(resId);
	}
	
	public final void setProgressDrawable(final Drawable drawable) {
		seekBar.setProgressDrawable(drawable);
	}
	
	public final void setHandler(final Handler handler) {
		this.handler = handler;
	}
	
	public final void setCellListener(final OnKlineAverageSettingChangeListener listener) {
		this.cellListener = listener;
	}
	
	
	/**
	 * 绑定 MA参数，checkBox是否选中
	 * 
	 * @param checked 	是否选中
	 * @param value 	参数值
	 */
	public final void bindValue(final boolean checked, final int value) {
		checkBox.setChecked(checked);
		setControlsEnabled(this, checked);
		minText.setText(String.valueOf(1));
		maxText.setText(String.valueOf(300));
		
		valueText.setText(String.valueOf(value));
		// The max is set before the progress, so a value such as 250 is not clipped by the bar's
		// earlier, smaller max. The range labels are always 1 and 300, whatever value is passed
		// in.
		seekBar.setMax(300);
		seekBar.setProgress(value);
		
		// Reports the checkbox's state after setChecked, so the listener receives the bound value
		// on every bind.
		notifyListener(checkBox.isChecked(), value);
	}
}
