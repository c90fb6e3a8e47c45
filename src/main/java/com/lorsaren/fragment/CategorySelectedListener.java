/*
 * Callback that ViewPagerBar's page listener calls with the index of each newly selected page.
 */
package com.lorsaren.fragment;

public interface CategorySelectedListener
{
	public void onCategorySelected(int position);
}
