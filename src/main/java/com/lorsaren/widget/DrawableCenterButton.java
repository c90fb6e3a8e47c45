/*
 * Draws the button with its left compound drawable, padding and text shifted as one block to the
 * middle of the button, by moving the canvas before the normal button drawing; without a left
 * drawable it draws as usual.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose left drawable and text are centred together instead of the drawable sitting at the
 * left edge.
 */
public class DrawableCenterButton extends Button {

	public DrawableCenterButton(Context context) {
		super(context);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float textWidth = getPaint().measureText(getText().toString());
			float contentWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
			canvas.save();
			// Example: width 200, drawable 24, padding 8, text 60 gives content 92 and a shift of
			// 54 minus the left padding, where the drawable would otherwise start.
			canvas.translate((getWidth() - contentWidth) / 2 - getPaddingLeft(), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
