/*
 * Reacts only when a message-type button becomes checked; unchecking does nothing. It clears the
 * pending title, hides the list, resets paging and maps the button to a type code. It then asks
 * the session for that type's messages, or shows message 872 when the code is blank.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CompoundButton;
import app.crypto.ArrayUtil;
import com.lorsaren.support.ActivityProxy;

final class PushedMessageCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final PushedMessageActivity activity;

    PushedMessageCheckedListener(final PushedMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        if (isChecked)
        {
            activity.session.pendingTitle = "";
            activity.messageList.setVisibility(View.INVISIBLE);
            // The new type has no page yet: there is nothing to page from until its first page comes.
            activity.pageNumber = 0;
            // Button ids are offset by 1000 from indexes into typeCodes; for example, id 1001
            // reads index 1.
            activity.currentType = activity.typeCodes.get(buttonView.getId() - 1000);
            activity.messageList.setSelection(0);
            if (!ArrayUtil.isBlank(activity.currentType))
            {
                // Passes start id "0", "1" and page size 20, the same arguments the refresh
                // listener uses when nothing is loaded.
                activity.session.requestMessages(activity.currentType, "0", "1", String.valueOf(20));
            }
            else
            {
                ActivityProxy.showMessageId(872);
            }
        }
    }
}
