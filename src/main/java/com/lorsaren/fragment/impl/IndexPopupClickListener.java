/*
 * Handles the popup's two buttons. The setting button switches to edit mode. The exit button saves
 * and returns to the switch list when in edit mode, and closes the popup otherwise.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import com.lorsaren.yonganqihuo.R;

/**
 * 点击处理器
 */
final class IndexPopupClickListener implements View.OnClickListener {

    final IndexPopup popup;

    IndexPopupClickListener(IndexPopup p) {
        popup = p;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.indexSetting:
                IndexPopup.enterEditMode(popup);
                break;
            case R.id.popupExit:
                if (IndexPopup.isEditing(popup)) {
                    IndexPopup.saveIndexes(popup);
                    IndexPopup.exitEditMode(popup);
                } else {
                    popup.dismiss();
                }
                break;
        }
    }
}
