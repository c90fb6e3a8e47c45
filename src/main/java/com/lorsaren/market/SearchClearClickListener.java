/*
 * Resets the search screen: it empties the input, the result names and their added flags, redraws
 * the list, and in trade-entrance mode shows the self list again.
 */
package com.lorsaren.market;

import android.view.View;

final class SearchClearClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchClearClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.searchInput.setText("");
        activity.names.clear();
        activity.selectedFlags.clear();
        activity.searchAdapter.notifyDataSetChanged();
        if (activity.isTradeEntrance()) {
            activity.showSelfList();
        }
    }
}
