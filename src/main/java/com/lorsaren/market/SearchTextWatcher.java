package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    /**
     * The clear button is VISIBLE for any text and GONE when the text is empty.
     */
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (charsequence.length() > 0) {
            activity.clearButton.setVisibility(0);
        } else {
            activity.clearButton.setVisibility(8);
        }
        // SearchTimerTask reads lastQuery. Non-empty text goes to access$2300, empty text to
        // access$2400.
        activity.lastQuery = charsequence.toString();
        if (!activity.lastQuery.equals("")) {
            SearchActivity.access$2300(activity);
            return;
        } else {
            SearchActivity.access$2400(activity);
            return;
        }
    }
}
