/*
 * Animates the refresh indicator. On each state change it builds a rotate animation for that state
 * around the centre of the helper view and starts it on the helper. onRefreshStateChanged does
 * nothing.
 */
package com.lorsaren.fragment.impl;

import android.support.v4.app.Fragment;
import android.view.animation.Animation;

import com.lorsaren.market.pr.PullRefreshHelper;
import com.lorsaren.market.pr.RefreshListener;
import com.lorsaren.market.pr.RefreshableView2;

final class TrendRefreshAnimationListener
  implements RefreshListener
{
  private final PullRefreshHelper helper;
  final Fragment trendFragment;

  /** Used by TrendFragment and KLineFragment alike. */
  TrendRefreshAnimationListener(Fragment trendFragment, PullRefreshHelper helper)
  {
    this.trendFragment = trendFragment;
    this.helper = helper;
  }

  @Override
  public final void onStateChanged(int state)
  {
    // The pivot is half the width and height, so a 40x40 helper turns about (20, 20). Integer
    // division drops the half pixel for odd sizes.
    Animation animation = RefreshableView2.createRotateAnimation(this.helper.getWidth() / 2, this.helper.getHeight() / 2, state);
    this.helper.startAnimation(animation, state);
  }

  @Override
  public final void onRefreshStateChanged(RefreshableView2 view)
  {
  }
}
