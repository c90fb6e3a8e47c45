/*
 * Holds the check box of one IndexDragAdapter row; it is kept as the row view's tag.
 */
package com.lorsaren.fragment.impl;

import android.widget.CheckBox;

/**
 * 视图容器
 */
final class IndexViewHolder {

    CheckBox checkBox;

    final IndexPopup popup;

    IndexViewHolder(IndexPopup p) {
        super();
        this.popup = p;
    }
}
