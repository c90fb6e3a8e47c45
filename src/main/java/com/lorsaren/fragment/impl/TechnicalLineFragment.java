/*
 * Abstract base for fragments that share pull-to-refresh control on the view with id
 * refreshable_view_id and hold up to three optional callbacks taken from the host activity.
 * Because run() stops the pull-refresh, posting the fragment as a Runnable ends a refresh.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;

import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.market.pr.RefreshableView2;
import com.lorsaren.market.update.TaxisTableController;
import com.lorsaren.market.update.UpdateListener;
import com.lorsaren.view.PageNavigator;
import com.lorsaren.yonganqihuo.R;
import app.log.AppLog;

public abstract class TechnicalLineFragment extends BaseFragment implements Runnable {
	protected UpdateCallback listener = null; 
	protected PageNavigator viewCallback = null;
	protected UpdateListener updateCallback = null;
	protected TaxisTableController updateHelper = null;
	
	/**
	 * Exceptions, for example when the view or the refreshable view does not exist yet, are logged
	 * instead of thrown.
	 */
	protected final void stopPullRefresh()
	  {
	    try
	    {
	      RefreshableView2 localRefreshableView = (RefreshableView2)getView().findViewById(R.id.refreshable_view_id);
	      localRefreshableView.finishRefresh();

	    }
	    catch (Exception localException)
	    {
	      AppLog.error(
	       		 "TechnicalLineFragment", new StringBuilder("关闭下拉刷新时失败，原因是：").append(localException.toString()).toString());
	    }
	  }
	
	protected final void startPullRefresh() {
		try {
			((RefreshableView2) getView().findViewById(
					R.id.refreshable_view_id)).startRefresh();
		} catch (Exception localException) {
			AppLog.error(
					 "TechnicalLineFragment",
					new StringBuilder("启动下拉刷新失败，原因是：").append(
							localException.toString()).toString());
		}
	}
	
	public final TaxisTableController getUpdateHelper() {
		return this.updateHelper;
	}

	/**
	 * Each cast is tried on its own, so an activity that implements only some of the three
	 * interfaces leaves the others null; subclasses must check for null before use.
	 */
	@Override
	public void onAttach(Activity paramActivity) {
	    super.onAttach(paramActivity);
	    try
	    {
	      this.viewCallback = ((PageNavigator)paramActivity);
	    }
	    catch (ClassCastException localClassCastException1)
	    {
	    }
	    try
	    {
	      this.updateCallback = ((UpdateListener)paramActivity);
	    }
	    catch (ClassCastException localClassCastException2)
	    {
	    }
	    try
	    {
	      this.listener = ((UpdateCallback)paramActivity);
	      return;
	    }
	    catch (ClassCastException paramActivityException)
	    {
	    }
	  }

	@Override
	public void onHiddenChanged(boolean paramBoolean) {
	    super.onHiddenChanged(paramBoolean);
	  }

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Lets a handler post this fragment to close the pull-refresh after a delay.
	 */
	@Override
	public void run() {
		stopPullRefresh();
	}
}
