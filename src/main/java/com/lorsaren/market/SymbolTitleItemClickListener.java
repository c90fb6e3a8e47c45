/*
 * Maps a tapped popup row to a title action. The row index picks an id from iconIds, and a fixed
 * table turns that id into an action code for the title listener.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

final class SymbolTitleItemClickListener implements AdapterView.OnItemClickListener {

    final SymbolDetailTitleView titleView;
    private final int[] iconIds;

    SymbolTitleItemClickListener(SymbolDetailTitleView titleView, int[] iconIds) {
        this.titleView = titleView;
        this.iconIds = iconIds;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (titleView.listener != null) {
            // Example: iconIds[i] equal to 405 sends 111. Ids outside the six cases send nothing.
            switch (iconIds[i]) {
                case 480:
                    titleView.listener.onTitleAction(109);
                    break;

                case 408:
                    titleView.listener.onTitleAction(106);
                    break;

                case 405:
                    titleView.listener.onTitleAction(111);
                    break;

                case 481:
                    titleView.listener.onTitleAction(107);
                    break;

                case 36608:
                    titleView.listener.onTitleAction(108);
                    break;

                case 484:
                    titleView.listener.onTitleAction(110);
                    break;
            }
        }
        // The menu closes after every tap, even when no listener is set.
        titleView.dismissMenu();
    }
}
