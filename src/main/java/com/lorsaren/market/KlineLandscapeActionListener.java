/*
 * Action callback that forwards to the landscape chart activity's finishIfPending, so the activity
 * decides whether it closes.
 */
package com.lorsaren.market;

import com.lorsaren.view.ActionListener;

final class KlineLandscapeActionListener implements ActionListener {
    final KlineLandscapeActivity activity;

    KlineLandscapeActionListener(KlineLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override // com.lorsaren.view.ActionListener
    public final void onAction() {
        this.activity.finishIfPending();
    }

}
