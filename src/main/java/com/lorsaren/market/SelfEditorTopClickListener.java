/*
 * Moves its row to the top by calling the adapter's move method with target index 0. A row already
 * at 0 keeps its place but is still marked changed.
 */
package com.lorsaren.market;

import android.view.View;

final class SelfEditorTopClickListener implements View.OnClickListener {

    final SelfEditorListAdapter adapter;
    private final int position;

    SelfEditorTopClickListener(SelfEditorListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        adapter.a(position, 0);
    }
}
