/*
 * Holds the label and divider views of one CycleAdapter row; it is stored as the row view's tag
 * for reuse.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.TextView;

/**
 * 周期视图容器
 */
final class CycleViewHolder {

    TextView label;

    final CycleAdapter adapter;

    View divider;

    CycleViewHolder(CycleAdapter a) {
        super();
        adapter = a;
    }

}
