/*
 * Holds one animated bar's current value and direction for HorizontalLoadingView;
 * LoadingAnimationRunnable steps the value and flips increasing directly at the limits.
 */
package com.lorsaren.widget;

final class LoadingBar {
	final HorizontalLoadingView owner;
	private float value;
	boolean increasing;

	public LoadingBar(HorizontalLoadingView pOwner, float pValue, boolean pIncreasing) {
		value = 0;
		increasing = true;
		owner = pOwner;
		value = pValue;
		increasing = pIncreasing;
	}

	public final float getValue() {
		return value;
	}

	public final void addValue(float pValue) {
		value += pValue;
	}

	public final void subtractValue(float pValue) {
		value -= pValue;
	}

	public final boolean isIncreasing() {
		return increasing;
	}
}
