/*
 * Advances a bouncing animation by one frame: each of the view's bars moves by step in its current
 * direction, turns down at upperLimit or up at lowerLimit, and then the view is invalidated so it
 * redraws.
 */
package com.lorsaren.widget;

final class LoadingAnimationRunnable implements Runnable {
	final HorizontalLoadingView outer;

	LoadingAnimationRunnable(HorizontalLoadingView horizontalloadingview) {
		outer = horizontalloadingview;
	}

	@Override
	public final void run() {

		for (int i = 0; i < outer.barCount; i++) {
			if (outer.bars[i].isIncreasing()) {
				outer.bars[i].addValue(HorizontalLoadingView.step);
			} else {
				outer.bars[i].subtractValue(HorizontalLoadingView.step);
			}

			if (outer.bars[i].getValue() >= HorizontalLoadingView.upperLimit) {
				outer.bars[i].increasing = false;
			}

			if (outer.bars[i].getValue() <= HorizontalLoadingView.lowerLimit) {
				outer.bars[i].increasing = true;
			}
		}

		outer.invalidate();
	}
}
