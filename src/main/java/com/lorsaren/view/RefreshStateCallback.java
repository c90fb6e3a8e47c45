package com.lorsaren.view;

/**
 * Told when the K-line chart is pulled past its oldest bar (true: load more).
 */
public interface RefreshStateCallback {
  void onStateChanged(boolean state);
}
