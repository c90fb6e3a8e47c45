package com.lorsaren.view;

import android.view.View;

/**
 * A long press on a chart shows its crosshair where the finger went down.
 */
final class CrosshairLongClickListener implements View.OnLongClickListener {
  final TechnicalLineView view;

  CrosshairLongClickListener(TechnicalLineView view) {
    this.view = view;
  }

  @Override
  public final boolean onLongClick(View v) {
    this.view.showCrosshair(this.view.touchX, this.view.touchY);
    return true;
  }
}
