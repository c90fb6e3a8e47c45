package com.lorsaren.view;

/**
 * Redraws the K-line chart twice a second while it is shown, so pushed bars appear.
 */
final class KlineRedrawTask implements Runnable {
  final KlineView view;

  KlineRedrawTask(KlineView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    if (this.view.isActive() && this.view.getWindowVisibility() == android.view.View.VISIBLE) {
      this.view.invalidate();
    }
    this.view.postDelayed(this, 500L);
  }
}
