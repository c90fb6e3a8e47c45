/*
 * Splits the height into 27 equal cells, one per symbol, and draws each centred in its cell, the
 * touched one highlighted. A touch or slide maps its y position to a cell, reports a newly entered
 * symbol to the listener, and lifting or cancelling clears the highlight.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z index bar beside a list: touching or sliding over a letter reports it to the listener.
 */
public class MySideBar extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	// Text colours of style 0 (light background) and style 1 (dark background); selected letter.
	private static final int[] TEXT_COLORS = { 0xFF555555, 0xFFCCCCCC };
	private static final int SELECTED_COLOR = 0xFF3D9BE9;

	private ValueCallback listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int style = 0;
	private int selected = -1;

	public MySideBar(Context context) {
		super(context);
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(ValueCallback callback) {
		this.listener = callback;
	}

	/**
	 * @param s 0 for a light background, 1 for a dark one
	 */
	public void setStyle(int s) {
		// Any value other than 1 becomes 0, so the style always indexes TEXT_COLORS.
		this.style = (s == 1) ? 1 : 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float cell = (float) height / LETTERS.length;
		// Text fits both the cell height and the bar width.
		paint.setTextSize(Math.min(cell * 0.8F, width * 0.8F));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == selected ? SELECTED_COLOR : TEXT_COLORS[style]);
			// The baseline sits a fifth of a cell above the cell's bottom.
			canvas.drawText(LETTERS[i], width / 2F, cell * (i + 1) - cell * 0.2F, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		if (height <= 0) {
			// Before layout the view does not take the touch.
			return false;
		}
		// Example: height 540 makes cells of 20; y 45 gives 2.25, so index 2, "B". A y below the
		// bar gives 27 or more and is ignored.
		int index = (int) (event.getY() / height * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Sliding within the same cell does not report the letter again.
			if (index >= 0 && index < LETTERS.length && index != selected) {
				selected = index;
				if (listener != null) {
					listener.onValueChanged(LETTERS[index]);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = -1;
			invalidate();
			return true;
		default:
			return true;
		}
	}
}
