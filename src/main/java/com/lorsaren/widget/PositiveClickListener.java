/*
 * Handles a positive button click: it calls the builder's positive listener with 1 as the which
 * argument if one is set, then cancels the dialog and clears the builder's dialog so isShowing()
 * reports false.
 */
package com.lorsaren.widget;

import android.app.Dialog;
import android.view.View;

/**
 * 点击确定处理类
 */
final class PositiveClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final DialogBuilder outer;

    PositiveClickListener(DialogBuilder builder, Dialog dialog2) {
        outer = builder;
        dialog = dialog2;
    }

    @Override
    public final void onClick(View whichButton) {
        if (outer.positiveListener != null) {
            outer.positiveListener.onClick(dialog, 1);
        }
        dialog.cancel();
        outer.dialog = null;
    }
}
