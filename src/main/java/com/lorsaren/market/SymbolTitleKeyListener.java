/*
 * Closes the title popup when the menu key, keycode 82, arrives while the popup is showing.
 */
package com.lorsaren.market;

import android.view.KeyEvent;
import android.view.View;

final class SymbolTitleKeyListener implements View.OnKeyListener {

    final SymbolDetailTitleView titleView;

    SymbolTitleKeyListener(SymbolDetailTitleView titleView) {
        this.titleView = titleView;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        if (i == 82 && titleView.popupWindow.isShowing()) {
            titleView.popupWindow.dismiss();
        }
        // Returning false lets the key event go on to other handlers.
        return false;
    }
}
