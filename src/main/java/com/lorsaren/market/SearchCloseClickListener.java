/*
 * Closes the search page with result code -1, which is Activity.RESULT_OK. The result is set
 * before finish so the caller receives it.
 */
package com.lorsaren.market;

import android.view.View;

final class SearchCloseClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchCloseClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.setResult(-1);
        activity.finish();
    }
}
