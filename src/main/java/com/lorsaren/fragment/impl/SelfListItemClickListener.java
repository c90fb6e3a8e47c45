/*
 * Row tap handler for the self list that first marks the click on the shared request timer, then
 * has the fragment open the detail screen for the tapped position.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.AdapterView;

import app.trade.tracking.Trackers;

final class SelfListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    SelfListItemClickListener(SelfListFragment selflistfragment)
    {
        fragment = selflistfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Trackers.requestTimer.markClick();
        SelfListFragment.openSymbolDetail(fragment, i);
    }

    final SelfListFragment fragment;
}
