/*
 * Clears the search box. If the search watcher is attached, the resulting text change brings back
 * the normal list layout.
 */
package com.lorsaren.market;

import android.view.View;

final class NewRegisterClearClickListener implements View.OnClickListener {
    final NewRegeistActivity activity;

    NewRegisterClearClickListener(NewRegeistActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.searchText.setText("");
    }

}
