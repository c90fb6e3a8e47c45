/*
 * Popup-dismiss callback that reaches the self-list fragment through the long-click listener that
 * created it, and clears that fragment's pending flag.
 */
package com.lorsaren.fragment.impl;

import android.widget.PopupWindow;

final class LongClickDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

    LongClickDismissListener(SelfListItemLongClickListener selflistitemlongclicklistener)
    {
        host = selflistitemlongclicklistener;
    }

    @Override
    public final void onDismiss()
    {
        // Clearing pending lets pull-to-refresh run again, because SelfListPullCallback.canPull
        // refuses a pull while pending is true.
        host.fragment.pending = false;
    }

    final SelfListItemLongClickListener host;
}
