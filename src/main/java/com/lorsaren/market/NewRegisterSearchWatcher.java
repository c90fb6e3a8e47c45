/*
 * Drives the search screen from the search box text. Non-empty text filters the loaded search
 * adapter and shows the result list in place of the side bar and the full list; empty text brings
 * those back. Until the adapter exists and is loaded, the text is only stored in the activity's
 * query field.
 */
package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NewRegisterSearchWatcher implements TextWatcher {
    final NewRegeistActivity activity;

    NewRegisterSearchWatcher(NewRegeistActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String obj = s.toString();
        if (obj.length() > 0) {
            // Text with leading or trailing spaces is trimmed and written back. That setText calls this method
            // again with the trimmed text.
            if (!obj.equals(obj.trim())) {
                obj = obj.trim();
                this.activity.searchText.setText(obj);
                // Keeps the cursor at the end of the trimmed text after it is written back.
                this.activity.searchText.setSelection(obj.length());
                // Text of only spaces, such as "   ", trims to empty. The nested call has already
                // shown the full list, so the method stops here.
                if (obj.equals("")) {
                    return;
                }
            }
            // Without a loaded adapter nothing is filtered or shown; only the query is kept.
            if (this.activity.searchAdapter == null) {
                this.activity.query = obj;
                return;
            } else if (!this.activity.searchAdapter.isLoaded()) {
                this.activity.query = obj;
                return;
            } else {
                this.activity.clearButton.setVisibility(View.VISIBLE);
                this.activity.searchListView.setVisibility(View.VISIBLE);
                this.activity.sideBar.setVisibility(View.GONE);
                this.activity.listView.setVisibility(View.GONE);
                // Filter work runs asynchronously, so the results arrive after this method
                // returns; the adapter is set on the result list again each time.
                this.activity.searchAdapter.getFilter().filter(obj);
                this.activity.searchListView.setAdapter(this.activity.searchAdapter);
            }
        } else {
            // Empty text returns to the side bar and full list and hides the search results and
            // the clear button.
            this.activity.sideBar.setVisibility(View.VISIBLE);
            this.activity.clearButton.setVisibility(View.GONE);
            this.activity.sideBar.setVisibility(View.VISIBLE);
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.searchListView.setVisibility(View.GONE);
        }
    }

}
