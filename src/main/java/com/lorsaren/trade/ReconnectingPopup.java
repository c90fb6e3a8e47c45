/*
 * Shows a wrap-content popup from the popup_trade_reconnecting layout, centred over the anchor,
 * and removes it on request. At most one popup is tracked: show dismisses any visible one first,
 * and dismiss clears the field so the next show inflates a fresh view.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorsaren.yonganqihuo.R;

/**
 * Shows the trade reconnecting popup centred over the anchor view.
 */
public final class ReconnectingPopup {

    private Context context;
    private View anchor;
    private PopupWindow popup;

    public ReconnectingPopup(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public final void show() {
        dismiss();
        View content = LayoutInflater.from(this.context).inflate(
                R.layout.popup_trade_reconnecting, null);
        this.popup = new PopupWindow(content,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so input focus and the keyboard stay with the window underneath.
        this.popup.setFocusable(false);
        // Colour 0 gives a fully transparent background.
        this.popup.setBackgroundDrawable(new ColorDrawable(0));
        this.popup.showAtLocation(this.anchor, Gravity.CENTER, 0, 0);
        this.popup.setOnDismissListener(new ReconnectingPopupDismissListener(this));
    }

    public final void dismiss() {
        // A popup closed some other way is no longer showing, so its reference stays until the
        // next show replaces it.
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
            this.popup = null;
        }
    }
}
