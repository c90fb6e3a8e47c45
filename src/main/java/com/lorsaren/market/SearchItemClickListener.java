/*
 * Handles a tap on a search row. In trade-entrance mode it stores the tapped index and whether the
 * list title was visible, then closes the page; otherwise it opens the detail for that row.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (activity.isTradeEntrance()) {
            if (activity.listTitleLayout.getVisibility() == View.VISIBLE) {
                activity.selfSelected = true;
            } else {
                activity.selfSelected = false;
            }
            activity.selectIndex = i;
            activity.finish();
        } else {
            SearchActivity.openDetail(activity, i);
        }
    }
}
