package com.lorsaren.market.pr;

import android.app.Activity;
import android.view.View;

import com.lorsaren.yonganqihuo.R;

/**
 * Pull-to-refresh for the list activities. It gives the RefreshableView2 (the layout's, or a new
 * one that MarketListView.attachHeaderToRefresh puts around header and list) its header and
 * indicator, and lets a pull start only while the list shows its first row and the activity
 * allows it.
 */
public class PullRefreshHelper2 implements PullListener
{
  private final Activity activity;
  private final RefreshableView2 refreshView;
  private final PullRefreshHelper header;
  private final RefreshListener refreshListener;
  private final PullListener pullListener;
  private int currentIndex = 0;

  public PullRefreshHelper2(Activity activity, RefreshableView2 refreshView, RefreshListener refreshListener, PullListener pullListener)
  {
    this.activity = activity;
    this.refreshView = refreshView != null ? refreshView : new RefreshableView2(activity);
    this.refreshListener = refreshListener;
    this.pullListener = pullListener;
    this.header = new PullRefreshHelper(activity);
    this.refreshView.setHeaderView(this.header.getHeaderView());
    this.refreshView.setPullListener(this);
    this.refreshView.setRefreshListener(new IndicatorRefreshListener(this.header, refreshListener));
  }

  public RefreshableView2 getScrollHandler()
  {
    return this.refreshView;
  }

  public View getRefreshButton()
  {
    return this.activity.findViewById(R.id.refresh_id);
  }

  /**
   * The first visible row of the list.
   */
  public void setCurrentIndex(int index)
  {
    this.currentIndex = index;
  }

  public void finishRefresh()
  {
    this.refreshView.finishRefresh();
  }

  public boolean canPull()
  {
    return this.currentIndex == 0 && this.pullListener != null && this.pullListener.canPull();
  }

  public void onPullRefresh()
  {
    this.pullListener.onPullRefresh();
  }
}
