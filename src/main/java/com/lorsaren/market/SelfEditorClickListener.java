/*
 * Any click on the attached view calls SelfEditorActivity.finishEditing and does nothing more.
 */
package com.lorsaren.market;

import android.view.View;

final class SelfEditorClickListener implements View.OnClickListener {

    final SelfEditorActivity activity;

    SelfEditorClickListener(SelfEditorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finishEditing();
    }
}
