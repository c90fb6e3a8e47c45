/*
 * Sends clicks on the multiKline and multiIndex views to IndexCycleLayout.showMultiDialog, with
 * code 272 for multiKline and 273 for multiIndex; clicks on any other view id are ignored.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import com.lorsaren.yonganqihuo.R;

final class IndexCycleClickListener
  implements View.OnClickListener
{
  final IndexCycleLayout layout;

  IndexCycleClickListener(IndexCycleLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.multiKline:
      IndexCycleLayout.showMultiDialog(this.layout, 272);
      break;
    case R.id.multiIndex:
      IndexCycleLayout.showMultiDialog(this.layout, 273);
      break;
    default:
      break;
    }
  }
}
