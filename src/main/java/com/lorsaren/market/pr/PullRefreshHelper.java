/*
 * Builds a FrameLayout header that holds one square ImageView indicator, its side read from a
 * dimension resource and centred by gravity. getWidth and getHeight report that fixed side rather
 * than a measured size, so they give the indicator's centre even before layout.
 */
package com.lorsaren.market.pr;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorsaren.yonganqihuo.R;

/**
 * The pull-to-refresh header of a RefreshableView2: an indicator centred in the header, turned by
 * the animations that RefreshableView2.createRotateAnimation makes.
 */
public class PullRefreshHelper
{
  private final FrameLayout headerView;
  private final ImageView indicator;
  private final int size;

  public PullRefreshHelper(Context context)
  {
    this.size = context.getResources().getDimensionPixelSize(R.dimen.lists_ui_pull_indicator_size);
    this.headerView = new FrameLayout(context);
    this.indicator = new ImageView(context);
    this.indicator.setImageResource(R.drawable.ic_pull_to_refresh);
    this.headerView.addView(this.indicator, new FrameLayout.LayoutParams(this.size, this.size, Gravity.CENTER));
  }

  public View getHeaderView()
  {
    return this.headerView;
  }

  public int getWidth()
  {
    return this.size;
  }

  public int getHeight()
  {
    return this.size;
  }

  public void startAnimation(Animation animation, int state)
  {
    // Clearing first stops any running animation, such as the endless refresh spin, before the new
    // one starts.
    this.indicator.clearAnimation();
    this.indicator.startAnimation(animation);
  }
}
