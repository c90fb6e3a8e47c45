/*
 * Refreshes the message list on click. If the refresh tip view is already showing, it only shows a
 * toast. Otherwise, when the store holds messages or the session is not logged in, it requests
 * messages. It anchors on the first loaded item's id, or requests a first page when nothing is
 * loaded.
 */
package com.lorsaren.market;

import android.view.View;
import com.quarinex.data.MessageItem;
import com.quarinex.data.MessageList;
import com.lorsaren.support.ActivityProxy;

final class PushedMessageRefreshClickListener implements View.OnClickListener
{
    final PushedMessageActivity activity;

    PushedMessageRefreshClickListener(final PushedMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        if (activity.refreshTipView.isShown())
        {
            ActivityProxy.showToast("已刷新此条信息");

        }
        else if (activity.messageStore.getCount() > 0 || !activity.session.isLoggedIn())
        {
            final MessageList messageList = activity.messageStore.getMessageList();
            if (messageList != null && messageList.items.size() > 0)
            {
                final String fristMessage = ((MessageItem)messageList.items.get(0)).id;
                // Uses the first loaded item's id with "0", whereas the next-page request anchors
                // on a later item with "1".
                activity.session.requestMessages(activity.currentType, fristMessage, "0", String.valueOf(20));
            }
            else
            {
                // A false return from requestMessages shows message 87.
                boolean goodConnection = activity.session.requestMessages(activity.currentType, "0", "1", String.valueOf(20));
                if (!goodConnection)
                {
                    ActivityProxy.showMessageId(87);
                }

                // Type "2" checks the first type button and type "3" checks the second, so the
                // checked button matches the type just requested.
                if (activity.typeButtons != null && activity.typeButtons.length > 0)
                {
                    if (activity.typeButtons[0] != null && "2".equals(activity.currentType))
                    {
                        activity.typeButtons[0].setChecked(true);
                    }

                    if (activity.typeButtons[1] != null && "3".equals(activity.currentType))
                    {
                        activity.typeButtons[1].setChecked(true);
                    }
                }
            }
        }
    }
}
