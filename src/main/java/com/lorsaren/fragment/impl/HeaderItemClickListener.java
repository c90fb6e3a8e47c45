package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap on a column's box: HeaderSettingAdapter checks it may change and then toggles the column.
 */
final class HeaderItemClickListener
  implements View.OnClickListener
{
  final HeaderSettingAdapter adapter;
  private final int item;
  private final CheckBox checkBox;

  HeaderItemClickListener(HeaderSettingAdapter adapter, int item, CheckBox checkBox)
  {
    this.adapter = adapter;
    this.item = item;
    this.checkBox = checkBox;
  }

  @Override
  public final void onClick(View view)
  {
    HeaderSettingAdapter.onItemClicked(this.adapter, this.item, this.checkBox);
  }
}
