/*
 * Watches the search input. It shows the clear button only while text is present and stores the
 * text as lastQuery for the timed search. Only onTextChanged acts.
 */
package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Example: typing "a" shows the clear button and restarts the timer; deleting it hides the
        // button and clears the results.
        if (charsequence.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
        // SearchTimerTask reads lastQuery. Non-empty text restarts the search timer, empty text
        // clears the results.
        activity.lastQuery = charsequence.toString();
        if (!activity.lastQuery.equals("")) {
            SearchActivity.restartSearchTimer(activity);
            return;
        } else {
            SearchActivity.clearSearchResults(activity);
            return;
        }
    }
}
