/*
 * Settings screen for five moving-average lines, each shown by a KlineAverageCellView. onCreate
 * sets this activity as every cell's listener and gives each cell the activity handler. It then
 * gives each seek bar its own fill colour, loads KlineSettings and binds each cell, and each bind
 * reports straight back through onSettingChanged. onSettingChanged updates the matching line's
 * draw flag and period and saves the preferences on every report. Leaving the screen sets
 * RESULT_OK before the slide-out, and applyAverageParams pushes KlineSettings.maPeriods into the
 * quote configuration.
 */
package com.lorsaren.market;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import app.prefs.KlineSettings;
import com.brivelio.render.AppSession;
import com.brivelio.render.QuoteState;
import com.brivelio.render.config.ConfigEditor;
import com.lorsaren.yonganqihuo.R;

public class KlineAveragePriceOffsetSettingActivity extends FinishAnimationActivity implements OnKlineAverageSettingChangeListener {

	/**
	 * Assigned in onCreate before any bindValue call, which matters because bindValue calls
	 * onSettingChanged at once and that method writes to this field.
	 */
	private KlineSettings averageSettings;

	/**
	 * 设置图标对应的位图
	 * */
	private void applyProgressStyle(KlineAverageCellView cell, int drawable) {
		// Rebuilds the layer list one layer at a time. The background and secondary-progress
		// layers get the normal drawable, and the progress layer gets the given colour in a
		// left-anchored horizontal ClipDrawable.
		LayerDrawable progressLayer = cell.getProgressLayer();
		int count = progressLayer.getNumberOfLayers();
		Drawable[] drawables = new Drawable[count];
		for (int i = 0; i < count; i++) {
			switch (progressLayer.getId(i)) {
				case android.R.id.secondaryProgress: {
					Drawable backColor = getResources().getDrawable(R.drawable.seekbar_progress_normal);
					drawables[i] = backColor;
					break;
				}
				case android.R.id.progress: {
					// The cast requires the existing progress layer to be a ClipDrawable.
					ClipDrawable clipBackground = (ClipDrawable) progressLayer.getDrawable(i);
					Drawable progressDrawable = getResources().getDrawable(drawable);
					ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
					// Clip levels run from 0 to 10000; copying the old level keeps, for example, a
					// half-filled bar at 5000 instead of resetting it to empty.
					clipDrawable.setLevel(clipBackground.getLevel());
					drawables[i] = clipDrawable;
					break;
				}
				case android.R.id.background: {
					Drawable backColor = getResources().getDrawable(R.drawable.seekbar_progress_normal);
					drawables[i] = backColor;
					break;
				}
			}
		}
		LayerDrawable result = new LayerDrawable(drawables);
		cell.setProgressDrawable(result);
	}

	/**
	 * 将均线参数写入行情配置并提交
	 * */
	static void applyAverageParams() {
		// Main and sub parameters both get KlineSettings.maPeriods, and then the state is
		// committed.
		QuoteState quoteState = AppSession.getInstance().quoteState;
		// The editor wraps the config object taken from quoteState, and the commit is made on
		// quoteState, not on the editor.
		ConfigEditor editor = new ConfigEditor(quoteState.getConfig());
		editor.setMainParams(KlineSettings.maPeriods);
		editor.setSubParams(KlineSettings.maPeriods);
		quoteState.commit();
	}

	@Override
	public final void onSettingChanged(View view, boolean selected, int size) {
		// Cells are told apart by their layout ids. A view with any other id changes no field but
		// still leads to a save.
		switch(view.getId()) {
			case R.id.cell_layout_id_1: {
				// Unchecking clears only the draw flag and keeps the stored period; for example,
				// kline1 stays 20 while drawKline1 becomes 0.
				if (selected) {
					averageSettings.drawKline1 = 1;
					averageSettings.kline1 = size;
				} else {
					averageSettings.drawKline1 = 0;
				}
				// Every report, checked or not, resets that line's remove flag to 0.
				averageSettings.removeKline1 = 0;
				break;
			}
			case R.id.cell_layout_id_2: {
				if (selected) {
					averageSettings.drawKline2 = 1;
					averageSettings.kline2 = size;
				} else {
					averageSettings.drawKline2 = 0;
				}
				averageSettings.removeKline2 = 0;
				break;
			}
			case R.id.cell_layout_id_3: {
				if (selected) {
					averageSettings.drawKline3 = 1;
					averageSettings.kline3 = size;
				} else {
					averageSettings.drawKline3 = 0;
				}
				averageSettings.removeKline3 = 0;
				break;
			}
			case R.id.cell_layout_id_4: {
				if (selected) {
					averageSettings.drawKline4 = 1;
					averageSettings.kline4 = size;
				} else {
					averageSettings.drawKline4 = 0;
				}
				averageSettings.removeKline4 = 0;
				break;
			}
			case R.id.cell_layout_id_5: {
				if (selected) {
					averageSettings.drawKline5 = 1;
					averageSettings.kline5 = size;
				} else {
					averageSettings.drawKline5 = 0;
				}
				averageSettings.removeKline5 = 0;
				break;
			}
		}
		// Saves after every report, so the five bindValue calls in onCreate save five times.
		averageSettings.savePrefs();
	}

	@Override
	public final void finishWithAnimation() {
		// The result is set before the superclass calls finish, because a result set after finish
		// does not reach the caller.
		setResult(Activity.RESULT_OK);
		super.finishWithAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kline_average);
		
		TextView titleView = (TextView) findViewById(R.id.title_id);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_id);
		
		KlineAverageCellView cell1 = (KlineAverageCellView) findViewById(R.id.cell_layout_id_1);
		KlineAverageCellView cell2 = (KlineAverageCellView) findViewById(R.id.cell_layout_id_2);
		KlineAverageCellView cell3 = (KlineAverageCellView) findViewById(R.id.cell_layout_id_3);
		KlineAverageCellView cell4 = (KlineAverageCellView) findViewById(R.id.cell_layout_id_4);
		KlineAverageCellView cell5 = (KlineAverageCellView) findViewById(R.id.cell_layout_id_5);
		
		cell1.setCellListener(this);
		cell2.setCellListener(this);
		cell3.setCellListener(this);
		cell4.setCellListener(this);
		cell5.setCellListener(this);
		
		cell1.setHandler(getHandler());
		cell2.setHandler(getHandler());
		cell3.setHandler(getHandler());
		cell4.setHandler(getHandler());
		cell5.setHandler(getHandler());
		
		// Cells 1 to 5 get white, yellow, red, green and purple fills, in that order.
		applyProgressStyle(cell1, R.drawable.seekbar_progress_completed_white);
		applyProgressStyle(cell2, R.drawable.seekbar_progress_completed_yellow);
		applyProgressStyle(cell3, R.drawable.seekbar_progress_completed_red);
		applyProgressStyle(cell4, R.drawable.seekbar_progress_completed_green);
		applyProgressStyle(cell5, R.drawable.seekbar_progress_completed_purple);
		cell1.setTitle(R.string.kline_average_price1);
		cell2.setTitle(R.string.kline_average_price2);
		cell3.setTitle(R.string.kline_average_price3);
		cell4.setTitle(R.string.kline_average_price4);
		cell5.setTitle(R.string.kline_average_price5);

		
		backButton.setOnClickListener(new PriceOffsetConfirmClickListener(this));
		titleView.setText(R.string.kline_average_setting);
		
		averageSettings = KlineSettings.getInstance(this);
		
		// A stored draw flag of 1 checks the box, and the stored period goes to the bar. Each bind
		// calls onSettingChanged, which writes the same values back and saves them.
		cell1.bindValue(averageSettings.drawKline1 == 1, averageSettings.kline1);
		cell2.bindValue(averageSettings.drawKline2 == 1, averageSettings.kline2);
		cell3.bindValue(averageSettings.drawKline3 == 1, averageSettings.kline3);
		cell4.bindValue(averageSettings.drawKline4 == 1, averageSettings.kline4);
		cell5.bindValue(averageSettings.drawKline5 == 1, averageSettings.kline5);
	}
}
