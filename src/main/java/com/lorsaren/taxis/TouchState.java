package com.lorsaren.taxis;

/**
 * Gesture and header-scroll state of one MarketListView.
 */
final class TouchState
{
  int contentWidth;
  int scrollOffset;
  int viewportWidth;
  int sortIndex = -1;
  int scrollState;
  int moveCount;
  float downX;
  float downY;
  float lastX;
  boolean moved;
  boolean sliding;
}
