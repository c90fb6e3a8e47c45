package com.lorsaren.view;

/**
 * Keeps the K-line window moving after a fast drag, slowing down each frame.
 */
final class KlineFlingTask implements Runnable {
  private static final long FRAME = 16L;
  final KlineView view;
  private float velocity;

  KlineFlingTask(KlineView view) {
    this.view = view;
  }

  /** velocity in pixels per second */
  final void start(float velocity) {
    this.velocity = velocity;
    this.view.removeCallbacks(this);
    this.view.setAnimating(true);
    this.view.postDelayed(this, FRAME);
  }

  @Override
  public final void run() {
    boolean moved = this.view.flingBy(this.velocity * FRAME / 1000.0F);
    this.velocity *= 0.92F;
    if (moved && Math.abs(this.velocity) > 50.0F) {
      this.view.postDelayed(this, FRAME);
      return;
    }
    this.view.setAnimating(false);
  }
}
