package com.lorsaren.market;

import android.view.View;

final class SearchResultAddClickListener implements View.OnClickListener {

    final SearchResultAdapter adapter;
    private final int position;

    SearchResultAddClickListener(SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // The flag is set only when addToSelf returns true. The refresh then shows the row as
        // added.
        if (SearchActivity.addToSelf(adapter.activity, position)) {
            adapter.activity.selectedFlags.set(position, true);
            adapter.activity.searchAdapter.notifyDataSetChanged();
        }
    }
}
