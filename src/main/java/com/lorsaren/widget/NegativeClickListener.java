/*
 * Handles a negative button click: it calls the builder's negative listener with -1 as the which
 * argument if one is set, then cancels the dialog and clears the builder's dialog so isShowing()
 * reports false.
 */
package com.lorsaren.widget;

import android.app.Dialog;
import android.view.View;

/**
 * 反面按钮事件处理
 */
final class NegativeClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final DialogBuilder outer;

    NegativeClickListener(DialogBuilder builder, Dialog dialog2) {
        outer = builder;
        dialog = dialog2;
    }

    @Override
    public final void onClick(View whichButton) {
        if (outer.negativeListener != null) {
            outer.negativeListener.onClick(dialog, -1);
        }
        dialog.cancel();
        outer.dialog = null;
    }
}
