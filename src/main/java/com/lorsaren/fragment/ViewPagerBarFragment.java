/*
 * Fragment that hosts a ViewPagerBar and acts as its view provider and selection listener.
 * onAttach keeps the activity as the arrow click listener when it implements View.OnClickListener.
 * onCreateView inflates the layout, and onActivityCreated wires up the bar and fills it from
 * getCategories at the screen width. Methods that use viewPagerBar need setupViewPagerBar to have
 * run first.
 */
package com.lorsaren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaren.yonganqihuo.R;

public abstract class ViewPagerBarFragment extends BaseFragment implements
    CategoryViewProvider, CategorySelectedListener
{
	protected ViewPagerBar viewPagerBar = null;
	private View.OnClickListener arrowClickListener = null;

	@Override
	public void onCategorySelected(int position)
	{
	}

	public final void setSwipeEnabled(boolean enabled)
	{
		viewPagerBar.setSwipeEnabled(enabled);
	}

	protected final void setupViewPagerBar()
	{
		viewPagerBar = (ViewPagerBar) getView()
		    .findViewById(R.id.viewpager_bar_id);
		viewPagerBar.setCategoryViewProvider(this);
		viewPagerBar.setCategorySelectedListener(this);
		viewPagerBar.setArrowClickListener(arrowClickListener);

		FragmentActivity activity = getActivity();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// With the default getCategories, which returns null, setCategories returns at once and
		// the bar stays empty; subclasses must supply the names.
		viewPagerBar.setCategories(getCategories(), dm.widthPixels);
		viewPagerBar.setScrollHandler(BaseFragment.getHandler());
	}

	protected String[] getCategories()
	{
		return null;
	}

	public final int getCurrentCategory()
	{
		return viewPagerBar.getViewPager().getCurrentItem();
	}

	public final void hideArrow()
	{
		viewPagerBar.setArrowVisible(false);
	}

	public final void showArrow()
	{
		viewPagerBar.setArrowVisible(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setupViewPagerBar();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// An activity that does not implement OnClickListener causes a ClassCastException,
			// which is caught here and leaves the listener null.
			arrowClickListener = (View.OnClickListener) activity;
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
	    ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_viewpager_bar, container,
		    false);
	}
}
