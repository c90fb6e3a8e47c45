/*
 * Opens TrendLandscapeActivity from the trend fragment's activity when its action fires.
 */
package com.lorsaren.fragment.impl;

import android.content.Intent;

import com.lorsaren.market.TrendLandscapeActivity;
import com.lorsaren.view.ActionListener;

final class TrendLandscapeListener
  implements ActionListener
{
  final TrendFragment trendFragment;

  TrendLandscapeListener(TrendFragment trendFragment)
  {
    this.trendFragment = trendFragment;
  }

  @Override
  public final void onAction()
  {
    Intent intent = new Intent(this.trendFragment.getActivity(), TrendLandscapeActivity.class);
    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which starts the activity as a new task.
    intent.addFlags(268435456);
    this.trendFragment.getActivity().startActivity(intent);
  }
}
