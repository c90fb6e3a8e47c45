package com.lorsaren.market.update;

/**
 * What a down/move pair amounts to: no swipe, a swipe to the next page (finger to the left) or to
 * the previous one (finger to the right).
 */
public enum GestureResult
{
  NONE, NEXT, PREVIOUS
}
