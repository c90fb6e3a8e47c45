package com.lorsaren.fragment.impl;

import android.widget.CheckBox;

/**
 * The row views of HeaderSettingAdapter, kept as the row's tag.
 */
final class HeaderSettingHolder
{
  CheckBox checkBox;
}
