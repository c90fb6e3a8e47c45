package com.lorsaren.market.update;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling into a page swipe. A fling is handed on with its horizontal travel and its length;
 * a mostly horizontal one of at least MIN_DISTANCE px calls onSwipeNext or onSwipePrevious.
 */
public abstract class GestureDetectorBase extends GestureDetector.SimpleOnGestureListener
{
  protected static final int MIN_DISTANCE = 80;

  public boolean onDown(MotionEvent event)
  {
    return false;
  }

  public final boolean onFling(MotionEvent down, MotionEvent move, float velocityX, float velocityY)
  {
    if (down == null || move == null)
      return false;
    float dx = move.getX() - down.getX();
    float dy = move.getY() - down.getY();
    return onFling(down, move, velocityX, velocityY, dx, Math.sqrt(dx * dx + dy * dy));
  }

  public boolean onFling(MotionEvent down, MotionEvent move, float velocityX, float velocityY, float deltaX, double distance)
  {
    switch (detect(down, move))
    {
      case NEXT:
        return onSwipeNext(down, move, velocityX, velocityY, deltaX, distance);
      case PREVIOUS:
        return onSwipePrevious(down, move, velocityX, velocityY, deltaX, distance);
      default:
        return false;
    }
  }

  public boolean onSwipeNext(MotionEvent down, MotionEvent move, float velocityX, float velocityY, float deltaX, double distance)
  {
    return true;
  }

  public boolean onSwipePrevious(MotionEvent down, MotionEvent move, float velocityX, float velocityY, float deltaX, double distance)
  {
    return true;
  }

  /**
   * Horizontal travel must be at least MIN_DISTANCE and twice the vertical travel.
   */
  protected GestureResult detect(MotionEvent down, MotionEvent move)
  {
    float dx = move.getX() - down.getX();
    float dy = move.getY() - down.getY();
    if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < 2 * Math.abs(dy))
      return GestureResult.NONE;
    return dx < 0 ? GestureResult.NEXT : GestureResult.PREVIOUS;
  }
}
