/*
 * Handles a tap in the index-switch list: the tapped id is selected through
 * IndexPopup.selectIndex, and the popup is closed 200 ms later through the anchor view's message
 * queue.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.AdapterView;

/**
 * 指标列表点击监听器
 */
final class IndexItemClickListener implements AdapterView.OnItemClickListener {

    final IndexPopup popup;

    IndexItemClickListener(IndexPopup p) {
        popup = p;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {

        int cycle = ((Integer) popup.selectedList.get(position)).intValue();
        IndexPopup.selectIndex(popup, cycle);
        popup.anchorView.postDelayed(new IndexDismissTask(this), 200L);
    }
}
