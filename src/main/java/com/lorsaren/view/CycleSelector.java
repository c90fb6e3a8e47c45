package com.lorsaren.view;

/**
 * Single tap on the trend chart (no second tap within 200 ms): shows the crosshair there.
 */
final class CycleSelector implements Runnable {
  final TrendView view;

  CycleSelector(TrendView view, byte unused) {
    this.view = view;
  }

  @Override
  public final void run() {
    synchronized (TrendView.touchLock) {
      this.view.doubleTapPending = false;
      this.view.skipNextTap = false;
    }
    this.view.showCrosshair(this.view.touchX, this.view.touchY);
  }
}
