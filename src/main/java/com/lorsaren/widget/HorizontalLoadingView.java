/*
 * Draws barCount bars, each centred in an equal slot of the width, with a height that is a clamped
 * fraction of the view height. Each draw posts the next frame while the view is visible, and
 * detaching cancels it.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: a row of vertical bars whose heights rise and fall between lowerLimit and
 * upperLimit, one step every frame (LoadingAnimationRunnable).
 */
public class HorizontalLoadingView extends View {
	static float step = 0.08F;
	static float upperLimit = 1.0F;
	static float lowerLimit = 0.2F;
	static final long FRAME_DELAY = 50L;

	int barCount = 5;
	LoadingBar[] bars;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Runnable animation = new LoadingAnimationRunnable(this);

	public HorizontalLoadingView(Context context) {
		super(context);
		init();
	}

	public HorizontalLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(0xFF3D9BE9);
		bars = new LoadingBar[barCount];
		// With the defaults the five bars start at 0.2, 0.36, 0.52, 0.68 and 0.84.
		float span = upperLimit - lowerLimit;
		for (int i = 0; i < barCount; i++) {
			// Staggered start values so the bars move as a wave.
			bars[i] = new LoadingBar(this, lowerLimit + span * i / barCount, i % 2 == 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		float slot = (float) w / barCount;
		for (int i = 0; i < barCount; i++) {
			// The bar value is clamped to between lowerLimit and upperLimit.
			float barHeight = h * Math.max(lowerLimit, Math.min(upperLimit, bars[i].getValue()));
			// Each bar fills the middle half of its slot; with a 20-pixel slot it runs from 5 to
			// 15 within the slot.
			float left = slot * i + slot / 4;
			float top = (h - barHeight) / 2;
			canvas.drawRect(left, top, left + slot / 2, top + barHeight, paint);
		}
		if (getVisibility() == VISIBLE) {
			// Removing first keeps at most one frame pending, however often the view is drawn.
			removeCallbacks(animation);
			postDelayed(animation, FRAME_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending frame so it does not run after the view leaves the window.
		removeCallbacks(animation);
		super.onDetachedFromWindow();
	}
}
