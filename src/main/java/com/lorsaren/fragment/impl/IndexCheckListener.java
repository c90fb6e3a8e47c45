/*
 * Keeps IndexPopup.selectedSet in step with the edit-mode check boxes and saves the whole index
 * setup on every change. Boxes without an Integer tag are ignored; IndexDragAdapter sets that tag
 * to the row's index id.
 */
package com.lorsaren.fragment.impl;

import android.widget.CompoundButton;

/**
 * 指标勾选监听器
 */
final class IndexCheckListener implements CompoundButton.OnCheckedChangeListener {

    final IndexPopup popup;

    IndexCheckListener(IndexPopup p) {
        popup = p;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean checked) {
        if (btn.getTag() != null) {
            int id = ((Integer) btn.getTag()).intValue();
            if (checked) {
                popup.selectedSet.add(Integer.valueOf(id));
            } else if (popup.selectedSet.contains(Integer.valueOf(id))) {
                popup.selectedSet.remove(Integer.valueOf(id));
            }
            IndexPopup.saveIndexes(popup);
        }
    }
}
