/*
 * Click handler that does the same as the action listener: any click on the bound view calls the
 * landscape activity's finishIfPending.
 */
package com.lorsaren.market;

import android.view.View;

final class KlineLandscapeClickListener implements View.OnClickListener {
    final KlineLandscapeActivity activity;

    KlineLandscapeClickListener(KlineLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finishIfPending();
    }

}
