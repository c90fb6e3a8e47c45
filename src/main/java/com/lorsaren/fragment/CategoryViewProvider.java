/*
 * Supplies ViewPagerBar with the content view for each category name and the index of the page to
 * open first.
 */
package com.lorsaren.fragment;

import android.view.View;

public interface CategoryViewProvider
{
	public View createCategoryView(String categoryName, int categoryIndex);

	public int getDefaultCategory(String[] categories);
}
