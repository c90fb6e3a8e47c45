/*
 * Requests the next page of messages. It runs only when pageNumber is positive and does not exceed
 * the number of loaded items. It uses the id of item pageNumber-1 as the anchor and requests 20
 * more of the current type with it. When pageNumber has reached the list's total, it shows a "no
 * more content" toast instead.
 */
package com.lorsaren.market;

import android.view.View;
import com.quarinex.data.MessageItem;
import com.quarinex.data.MessageList;
import com.lorsaren.support.ActivityProxy;

final class PushedMessageNextPageClickListener implements View.OnClickListener
{
    final PushedMessageActivity activity;

    PushedMessageNextPageClickListener(final PushedMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.pageNumber > 0)
        {
            final MessageList messageList = activity.messageStore.getMessageList();
            // Example: with pageNumber 20 and only 15 loaded items it returns early; with 20 items
            // it reads item 19.
            if (messageList == null || activity.pageNumber > messageList.items.size())
            {
                return;
            }

            final String previousItem = ((MessageItem)messageList.items.get(activity.pageNumber - 1)).id;
            if (activity.pageNumber < messageList.total)
            {
                activity.session.requestMessages(activity.currentType, previousItem, "1", String.valueOf(20));
            }
            else
            {
                ActivityProxy.showToast("没有更多内容！");
            }
        }
    }
}
