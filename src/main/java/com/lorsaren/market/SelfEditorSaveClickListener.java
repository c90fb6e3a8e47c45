/*
 * On click, deletes the checked entries, rebuilds the check list, refreshes the list and updates
 * the delete button, in that order.
 */
package com.lorsaren.market;

import android.view.View;

final class SelfEditorSaveClickListener implements View.OnClickListener {

    final SelfEditorActivity activity;

    SelfEditorSaveClickListener(SelfEditorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        SelfEditorActivity.deleteChecked(activity);
        activity.initCheckList();
        SelfEditorActivity.refreshList(activity);
        activity.updateDeleteButton();
    }
}
