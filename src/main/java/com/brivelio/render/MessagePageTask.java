package com.brivelio.render;

import android.content.Context;

import com.lorsaren.market.PushedMessageStore;
import com.lorsaren.support.ActivityProxy;
import com.quarinex.data.MessageList;

/**
 * Stores a received message page on the main thread and, in the same turn, has the screen draw
 * it (what message 87 does), so the list's adapter never sees the store change without a notify.
 */
final class MessagePageTask implements Runnable
{
    private final Context context;
    private final MessageList list;
    private final boolean append;

    MessagePageTask(final Context context, final MessageList list, final boolean append) {
        this.context = context;
        this.list = list;
        this.append = append;
    }

    @Override
    public final void run() {
        PushedMessageStore.getInstance(this.context).setMessageList(this.list, this.append);
        ActivityProxy.activity.hideProgressBar();
    }
}
