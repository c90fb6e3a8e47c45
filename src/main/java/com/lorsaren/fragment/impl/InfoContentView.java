/*
 * Shows one news article: a title, media and date header above the body text. Each new body fades
 * in from transparent to opaque over 350 ms.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

public class InfoContentView extends FrameLayout
{

  private TextView contentView;

  private TextView dateView;

  private TextView mediaView;

  private TextView titleView;

  public InfoContentView(Context context, AttributeSet pAttributeSet)
  {
    super(context, pAttributeSet);
    View localView = LayoutInflater.from(context).inflate(R.layout.item_news_content, this);
    this.titleView = ((TextView) localView.findViewById(R.id.titleview));
    this.mediaView = ((TextView) localView.findViewById(R.id.media_tv));
    this.contentView = ((TextView) localView.findViewById(R.id.show_cont_TextView01));
    this.dateView = ((TextView) localView.findViewById(R.id.date_tv));
  }

  /**
   * The running animation is cleared first, so repeated calls always restart the fade from fully
   * transparent.
   */
  public final void setContent(String paramString)
  {
    contentView.clearAnimation();
    contentView.setText(paramString);
    AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
    localAlphaAnimation.setDuration(350L);
    contentView.startAnimation(localAlphaAnimation);
  }

  /**
   * Sets all three header fields at once with no animation; InfoPagerView passes an empty date.
   */
  public final void setHeaderInfo(String pTitle, String pMedia, String pDate)
  {
    this.titleView.setText(pTitle);
    this.mediaView.setText(pMedia);
    this.dateView.setText(pDate);
  }
}
