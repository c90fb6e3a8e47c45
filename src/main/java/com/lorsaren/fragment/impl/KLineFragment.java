/*
 * Hosts the candlestick chart screen around the shared AppSession. onCreateView wires the chart
 * view, a header table controller and a pull-to-refresh container, and the lifecycle callbacks
 * start and stop session requests as the page is shown, hidden, paused or resumed. Event codes
 * from the host come in through onEvent and go to the chart, the period selector or the
 * pull-refresh handling. Two flags carry state across the lifecycle: pendingReload, set from
 * outside through markPendingReload, and wasStopped, set in onStop. onResume reads and clears them
 * to choose how requests restart.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.log.AppLog;
import com.brivelio.render.AppSession;
import com.lorsaren.market.pr.PullRefreshHelper;
import com.lorsaren.market.pr.RefreshableView2;
import com.lorsaren.market.update.TaxisTableController;
import com.lorsaren.market.update.TrendKlineHolder;
import com.lorsaren.view.KlineView;
import com.lorsaren.yonganqihuo.R;

public class KLineFragment extends TechnicalLineFragment {
	KlineView klineView = null;
	/**
	 * Set only through markPendingReload and cleared by onResume, so it affects exactly one
	 * resume.
	 */
	boolean pendingReload = false;
	/**
	 * Set in onStop. When onResume sees it and pendingReload is false, it requests the latest
	 * kline data before resuming requests.
	 */
	private boolean wasStopped = false;// 是否已停止
	IndexCycleLayout indexCycleLayout = null;

	// 下次onResume时重新恢复请求
	static void markPendingReload(KLineFragment fragment) {
		// The next onResume then only resumes requests, even after a stop; wasStopped stays set,
		// so a later resume still requests the latest data.
		fragment.pendingReload = true;
	}

	/**
	 * The same page id that onHiddenChanged passes to activatePage.
	 */
	@Override
	public final int getCategoryId() {
		return 35072;
	}

	@Override
	public final void onEvent(int eventType, Object eventData) {
		// Event codes are handled this way: 96 recalculates the chart width, 1506 posts this
		// fragment itself to handler after 500 ms, 1541 goes to the period selector, 2501 and 3501
		// start and stop pull-refresh, and 3500 requests the newest data. All other codes are
		// ignored.
		switch (eventType) {
		case 96:
			// Errors while setting the width are swallowed, and the debug line in finally is
			// logged either way.
			try {
				if (this.klineView != null) {
					this.klineView.initWidth();
				}
			} catch (Exception e) {
			} finally {
				AppLog.debug("KLineFragment", "INIT KLINE WIDTH");
			}
			break;
		case 1506:
			handler.postDelayed(this, 500L);
			break;

		case 1541:
			if (indexCycleLayout != null) {
				if (eventData != null) {
					eventData.toString();
				}
				indexCycleLayout.handleEvent(eventType);
			}
			break;

		case 2501:
			startPullRefresh();
			break;

		case 3500:
			AppSession.getInstance().klineData.requestLatest();
			AppLog.debug("KLineFragment",
					"TYPE_POINT_TO_NEWEST_POSITION");
			break;

		case 3501:
			stopPullRefresh();
			break;
		default:
			break;
		}

	}

	@Override
	public final int getGuideType() {
		return 3;
	}

	@Override
	public final void onShow() {
		// Hands the current header controller to the listener each time the page is shown; nothing
		// happens until both exist.
		if (this.listener != null && this.updateHelper != null) {
			this.listener.onUpdateResult(this.updateHelper);
		}
	}

	@Override
	public final void onHide() {
		if (this.klineView != null) {
			this.klineView.onHidden();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.debug("KLineFragment", "onActivityCreated()");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		AppLog.debug("KLineFragment", "onAttach()");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// klineView and updateHelper are assigned in onCreateView, so this callback expects the
		// view to have been created first.
		klineView.onConfigurationChanged(newConfig);
		// Any orientation other than landscape, including undefined, puts the header into portrait
		// mode.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			updateHelper.setLandscape();
		} else {
			updateHelper.setPortrait();
		}
		AppLog.debug("KLineFragment", "onConfigurationChanged()");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.debug("KLineFragment", "onCreate()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Further down, the root of this layout is cast to RefreshableView2, so pull-to-refresh is
		// wired only if the root is that type.
		View layout = inflater.inflate(R.layout.fragment_kline, null);

		ViewGroup overHead = (ViewGroup) layout
				.findViewById(R.id.head_taxis_container);
		View innerHead = inflater.inflate(
				R.layout.fragment_trend_head_taxis_table, null);
		// Hides the last divider of the inner header table.
		innerHead.findViewById(R.id.head_taxis_last_h_divide).setVisibility(
				View.GONE);

		// The controller wraps the outer header container, and the inner table is attached to it
		// through the TrendKlineHolder below.
		updateHelper = new TaxisTableController(overHead, getActivity());

		overHead.setOnClickListener(new RefreshClickListener(this));

		klineView = (KlineView) layout.findViewById(R.id.kline_test_id);
		klineView.setSession(AppSession.getInstance());
		klineView.setViewCallback(viewCallback);
		klineView.setLandscapeListener(new LandscapeSwitchListener(this));
		TrendKlineHolder tkh = new TrendKlineHolder(innerHead, getActivity());
		tkh.setUpdateCallback(updateCallback);
		updateHelper.setTrendHolder(tkh);
		indexCycleLayout = (IndexCycleLayout) layout.findViewById(R.id.index_cycle_layout_id);
		indexCycleLayout.resizeButtons();
		indexCycleLayout.setDataSource(new IndexDataSource(this));
		// 增加下拉刷新
		try {
			// If the cast or any setup step throws, wiring stops at that step and the layout is
			// still returned.
			PullRefreshHelper pullRefreshHelper = new PullRefreshHelper(
					getActivity());
			RefreshableView2 rView = (RefreshableView2) layout;
			rView.setHeaderView(pullRefreshHelper.getHeaderView());
			rView.setPullListener(new RefreshCallback(this));
			rView.setRefreshListener(new TrendRefreshAnimationListener(this,
					pullRefreshHelper));
			// The chart is given the same pull container, so its refresh-state changes reach the
			// view that shows the pull header.
			klineView
					.setRefreshStateListener(new RefreshStateListener(this,rView));
		} catch (Exception e) {
		}
		AppLog.debug("KLineFragment", "onCreateView()");

		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.debug("KLineFragment", "onDestroy()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppLog.debug("KLineFragment", "onDestroyView()");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		AppLog.debug("KLineFragment", "onDetach()");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		AppLog.debug("KLineFragment", "onHiddenChanged(" + hidden
				+ ")");

		// Showing the page activates its page id and requests the newest kline data; hiding stops
		// all session requests.
		if (!hidden) {
			AppSession.getInstance().activatePage(35072);
			AppSession.getInstance().klineData.requestLatest();
		} else {
			AppSession.getInstance().stopRequests();
		}
	}
	@Override
	public void onPause() {
		super.onPause();

		// Pausing marks the chart inactive and stops session requests; onResume reverses both.
		klineView.setActive(false);
		AppSession.getInstance().stopRequests();
		AppLog.debug("KLineFragment", "onPause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		klineView.setActive(true);
		try {
			// There are three restart paths. A pending reload only resumes requests and clears its
			// flag. A prior onStop requests the latest data, then resumes and clears wasStopped.
			// Otherwise requests simply resume.
			if (pendingReload) {
				AppSession.getInstance().resumeRequests();
				pendingReload = false;
			} else 	if (wasStopped) {
				AppSession.getInstance().klineData.requestLatest();
				AppSession.getInstance().resumeRequests();
				wasStopped = false;
			} else {
				AppSession.getInstance().resumeRequests();
			}
			// A KLineRefreshTask for this fragment runs 200 ms later when the period selector
			// exists. Any exception in this block is dropped, and the debug line still runs.
			if(indexCycleLayout != null){
				getHandler().postDelayed(new KLineRefreshTask(this), 200L);
			}

		} catch (final Exception e) {
		}
		AppLog.debug("KLineFragment", "onResume()");
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLog.debug("KLineFragment", "onStart()");
	}

	@Override
	public void onStop() {
		super.onStop();
		wasStopped = true;
		AppLog.debug("KLineFragment", "onStop()");
	}


}
