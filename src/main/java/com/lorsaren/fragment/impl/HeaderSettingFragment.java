/*
 * Provides six setting tabs named by the header_setting_name array. Each tab gets a
 * HeaderSettingView that is built once per tab name, set to the setting type at the same index in
 * ids, and cached for later calls.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import com.lorsaren.fragment.ViewPagerBarFragment;
import com.lorsaren.yonganqihuo.R;

import java.util.HashMap;

public class HeaderSettingFragment extends ViewPagerBarFragment
{

  // Setting type shown on each page
  private static final int[] ids =
  { 0, 1, 2, 3, 4, 5 };

  @Override
  public final int getCategoryId()
  {
    return 0;
  }

  @Override
  public final int getDefaultCategory(String[] carts)
  {
    hideArrow();
    return 0;
  }

  @Override
  public final String[] getCategories()
  {
    return getResources().getStringArray(R.array.header_setting_name);
  }

  private HashMap views = new HashMap();

  @Override
  public final View createCategoryView(String carts, int index)
  {
    // Views are reused by tab name, so a later call with the same name keeps the type that was set
    // first.
    HeaderSettingView view = (HeaderSettingView) views.get(carts);
    if (view == null)
    {
      view = new HeaderSettingView(getActivity());
      view.setSettingType(ids[index]);
      views.put(carts, view);
    }
    return view;
  }

}
