/*
 * Opens the landscape K-line activity in a new task from the fragment's activity, then marks the
 * fragment through KLineFragment.markPendingReload. getActivity() must be non-null, so this may
 * fire only while the fragment is attached.
 */
package com.lorsaren.fragment.impl;

import android.content.Intent;

import com.lorsaren.market.KlineLandscapeActivity;
import com.lorsaren.view.ActionListener;

/**
 * 切换到横屏K线的监听器
 */
final class LandscapeSwitchListener implements ActionListener {

    final KLineFragment fragment;

    LandscapeSwitchListener(final KLineFragment that) {
        fragment = that;
    }

    @Override
    public final void onAction() {
        final Intent localIntent = new Intent(fragment.getActivity(),
                KlineLandscapeActivity.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.getActivity().startActivity(localIntent);
        KLineFragment.markPendingReload(fragment);
    }
}
