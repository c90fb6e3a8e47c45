/*
 * Trade-detail page whose view is the price layout, inflated with no further wiring. Most
 * lifecycle callbacks call through to BaseFragment and write a debug line. The only behaviour
 * beyond logging is in onHiddenChanged, which activates page 36608 in the session when the page
 * becomes visible.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelio.render.AppSession;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.yonganqihuo.R;

/**
 * 成交明细界面
 */
public class PriceFragment extends BaseFragment {
    @Override
    public final int getCategoryId() {
        // The same page id that onHiddenChanged activates.
        return 36608;
    }

    @Override
    public final void onHide() {
        // Hiding only writes a log line; no session requests are stopped here.
        Log.d("PriceFragment", "成交明细刷新");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("PriceFragment", "onActivityCreated()");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("PriceFragment", "onAttach()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("PriceFragment", "onConfigurationChanged()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("PriceFragment", "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are not resolved
        // against the container here.
        return inflater.inflate(R.layout.layout_price, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("PriceFragment", "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("PriceFragment", "onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("PriceFragment", "onDetach()");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("PriceFragment", "onHiddenChanged()");
        
        // Only becoming visible does anything; hiding leaves the session's active page as it was.
        if(!hidden) {
            AppSession.getInstance().activatePage(36608);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("PriceFragment", "onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("PriceFragment", "onResume()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("PriceFragment", "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("PriceFragment", "onStop()");
    }

}
