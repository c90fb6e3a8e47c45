/*
 * Click handler on a row's rise/fall cell. It advances the adapter's sortType, tells the sort
 * listener, saves the value to user status and redraws all rows.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import app.prefs.UserStatus;

final class SelfListSortClickListener
    implements android.view.View.OnClickListener
{

    SelfListSortClickListener(SelfListAdapter selflistadapter)
    {
        adapter = selflistadapter;
    }

    @Override
    public final void onClick(View view)
    {
        SelfListAdapter selflistadapter = adapter;
        // Cycles 0, 1, 2, 3, then back to 0.
        selflistadapter.sortType = selflistadapter.sortType + 1;
        if (adapter.sortType > 3)
        {
            adapter.sortType = 0;
        }
        if (adapter.listener != null)
        {
            adapter.listener.onSortTypeChanged(adapter.sortType);
        }
        // A new UserStatus is built from the adapter's context, and only sortType is set on it
        // before saving.
        UserStatus userstatus = new UserStatus(adapter.context);
        userstatus.sortType = adapter.sortType;
        userstatus.save();
        adapter.notifyDataSetChanged();
    }

    final SelfListAdapter adapter;
}
