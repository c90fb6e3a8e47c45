/*
 * Shows the trend chart with a quote head table above it, inside a root view that may support
 * pull-to-refresh. onCreateView builds TrendView and the TaxisTableController, and adds the
 * pull-refresh header and listeners if the root is a RefreshableView2. onEvent reacts to numeric
 * message ids: it re-initialises the chart, starts or finishes the pull refresh, or requests new
 * trend data. The delayRefresh flag links those events to onResume. The lifecycle callbacks mostly
 * log; the exceptions are switching the chart's active state and handling orientation changes.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.log.AppLog;
import com.brivelio.render.AppSession;
import com.lorsaren.market.pr.PullRefreshHelper;
import com.lorsaren.market.pr.RefreshableView2;
import com.lorsaren.market.update.TaxisTableController;
import com.lorsaren.market.update.TrendKlineHolder;
import com.lorsaren.view.TrendView;
import com.lorsaren.yonganqihuo.R;

public class TrendFragment extends TechnicalLineFragment {

    TrendView trendView = null;
    RefreshableView2 refreshView;
    /**
     * Set by message 2502 and cleared by 2500. While it is set, finishing waits 800 ms and
     * onResume schedules DelayRefreshRunnable.
     */
    private boolean delayRefresh = false;

    @Override
    public final int getCategoryId() {
        // The same id is passed to AppSession.markShown when the fragment becomes visible.
        return 33792;
    }

    @Override
    public final void onEvent(int msgid, Object msg) {
        switch (msgid) {
            case 1285:
                if (trendView != null) {
                    trendView.reInit();
                    AppLog.debug("TrendFragment", "TrendView.reInit() is called.");
                }
                break;
            case 1506: {
                // Posts this fragment itself as a Runnable, so its run() executes after 500 ms.
                handler.postDelayed(this, 500);
                break;
            }
            // 结束刷新
            case 2500:
                AppLog.error("TrendFragment", "finishRefreshing");
                // A finish is delayed only if 2502 arrived since the last finish. The flag is
                // reset in both cases, so the next finish is immediate.
                if (delayRefresh) {
                    getHandler().postDelayed(new FinishRefreshingRunnable(TrendFragment.this), 800);
                } else {
                    stopPullRefresh();
                }
                delayRefresh = false;
                break;

            // 开始刷新
            case 2501:
                AppLog.error("TrendFragment", "PULL_REFRESH!!!");
                // 继续执行下一分支
            case 2504:
                startPullRefresh();
                break;

            case 2502:
                AppLog.error("TrendFragment", "delay refresh!!!");
                delayRefresh = true;
                break;

            // 切换品种后(标题箭头)请求新品种的走势
            case 3500:
            case 2503:
                Log.e("TrendFragment", "请求走势数据");
                AppSession.getInstance().requestTrendData();
                break;

            default:
                break;
        }
    }

    @Override
    public final int getGuideType() {
        return 2;
    }

    @Override
    public final void onShow() {
        // Hands updateHelper to the listener only when onCreateView has created it and a listener
        // is set.
        if (listener != null && updateHelper != null) {
            listener.onUpdateResult(updateHelper);
        }
    }

    @Override
    public final void onHide() {
        if (trendView != null) {
            trendView.refresh();
        }
    }

    //--------------------------------------//
    //-------- android activity life cycle //
    // ------------------------------------//
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("TrendFragment", "onActivityCreated()");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("TrendFragment", "onAttach()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 2 is Configuration.ORIENTATION_LANDSCAPE; every other value, including undefined, is
        // treated as portrait. updateHelper must already exist, so onCreateView must have run.
        if (newConfig.orientation == 2)
            updateHelper.setLandscape();
        else {
            updateHelper.setPortrait();
        }
        Log.d("TrendFragment", "onConfigurationChanged()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TrendFragment", "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the root must also be a RefreshableView2 for pull-to-refresh
        // to work.
        View root = inflater.inflate(R.layout.fragment_trend, null);

        //走势图
        trendView = (TrendView) root.findViewById(R.id.trend_test_id);
        trendView.setDataSource(AppSession.getInstance().dataSource);
        trendView.setViewCallback(viewCallback);
        trendView.setActionListener(new TrendLandscapeListener(TrendFragment.this));

        //头表(行情头表)
        View headTaxisLayout = inflater.inflate(R.layout.fragment_trend_head_taxis_table, null);
        ViewGroup container2 = (ViewGroup) root.findViewById(R.id.head_taxis_container);
        TrendKlineHolder holder = new TrendKlineHolder(headTaxisLayout, getActivity());
        holder.setUpdateCallback(updateCallback);
        // updateHelper is replaced on every view creation and is read by onShow and
        // onConfigurationChanged.
        updateHelper = new TaxisTableController(container2, getActivity());
        updateHelper.setTrendHolder(holder);

        //设置刷新按钮
        container2.setOnClickListener(
                new TrendRefreshClickListener(TrendFragment.this));
        Log.d("TrendFragment", "onCreateView()");
        
        try {
            PullRefreshHelper helper = new PullRefreshHelper(getActivity());
            // If the root is not a RefreshableView2, the cast throws and the catch skips
            // pull-to-refresh, so refreshView keeps its earlier value, which may be null.
            refreshView = (RefreshableView2) root;
            refreshView.setHeaderView(helper.getHeaderView());
            refreshView.setPullListener(new TrendPullListener(TrendFragment.this));
            refreshView.setRefreshListener(new TrendRefreshAnimationListener(TrendFragment.this, helper));
        } catch (Exception e) {
            //出现异常情况,不做下拉刷新
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TrendFragment", "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("TrendFragment", "onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("TrendFragment", "onDetach()");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("TrendFragment", "onHiddenChanged(" + hidden + ")");
        if (!hidden) {
            AppSession session = AppSession.getInstance();
            // Reports the fragment as shown only when it becomes visible, under the same id that
            // getCategoryId returns.
            session.markShown(33792);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on onCreateView having set trendView. The chart is inactive while the fragment is
        // paused and active again on resume.
        trendView.setActive(false);
        Log.d("TrendFragment", "onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TrendFragment", "onResume()");
        trendView.setActive(true);
        if (delayRefresh) {
            // While delayRefresh is set, DelayRefreshRunnable runs 50 ms after resuming; the flag
            // itself is not cleared here.
            getHandler().postDelayed(new DelayRefreshRunnable(TrendFragment.this), 50);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("TrendFragment", "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("TrendFragment", "onStop()");
    }

}
