package com.lorsaren.taxis;

/**
 * Told by MarketListView when a long press on a row starts (true) and when the gesture ends
 * (false).
 */
public interface FlowData
{
  void setLongPressed(boolean pressed);
}
