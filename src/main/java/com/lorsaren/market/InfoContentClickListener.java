/*
 * Click handler that closes the info content screen through the activity's animated finish; the
 * clicked view itself is not used.
 */
package com.lorsaren.market;

import android.view.View;

final class InfoContentClickListener implements View.OnClickListener {
    final InfoContentActivity activity;

    InfoContentClickListener(InfoContentActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finishWithAnimation();
    }

}
