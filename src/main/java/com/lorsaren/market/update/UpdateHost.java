package com.lorsaren.market.update;

/**
 * The symbol screen as its info pages see it: the swipe listener for their layouts and the text
 * shown where a page has nothing.
 */
public interface UpdateHost
{
  GestureDetectorBase getGestureListener();

  String getMessage();
}
