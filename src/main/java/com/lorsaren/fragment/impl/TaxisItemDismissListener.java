/*
 * Popup-dismiss callback that clears the taxis front page's pending flag and turns list refresh
 * back on, undoing what the long-click listener set.
 */
package com.lorsaren.fragment.impl;

import android.widget.PopupWindow;

final class TaxisItemDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

    TaxisItemDismissListener(TaxisItemLongClickListener taxisitemlongclicklistener)
    {
        holder = taxisitemlongclicklistener;
    }

    @Override
    public final void onDismiss()
    {
        holder.frontPage.pendingFlag = false;
        holder.frontPage.listView.setRefreshEnabled(!holder.frontPage.pendingFlag);
    }

    final TaxisItemLongClickListener holder;
}
