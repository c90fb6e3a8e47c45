package com.lorsaren.fragment.impl;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps taps on InfoPagerView's "loading more" footer from reaching the list.
 */
final class FooterTouchListener
  implements View.OnTouchListener
{
  final InfoPagerView view;

  FooterTouchListener(InfoPagerView view)
  {
    this.view = view;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    return true;
  }
}
