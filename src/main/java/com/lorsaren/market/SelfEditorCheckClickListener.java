/*
 * Copies a row checkbox's new state into checkedFlags at the captured position, then lets the
 * activity update its delete button.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

final class SelfEditorCheckClickListener implements View.OnClickListener {

    final SelfEditorListAdapter adapter;
    private final int position;
    private final CheckBox checkBox;

    SelfEditorCheckClickListener(SelfEditorListAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    public final void onClick(View view) {
        // The click fires after the box toggles, so isChecked already gives the new state.
        adapter.activity.checkedFlags.set(position, checkBox.isChecked());
        adapter.activity.updateDeleteButton();
    }
}
