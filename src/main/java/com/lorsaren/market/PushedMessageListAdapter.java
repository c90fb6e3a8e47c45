/*
 * Feeds the pushed-message ListView from the MessageList in activity.messageStore. Each row shows
 * the message's 1-based index with its formatted time and a shortened title. Its colors and arrow
 * depend on whether the message id is marked read. Rows reuse convertView, with a
 * PushedMessageViewHolder stored in the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.lorsaren.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import com.quarinex.data.MessageItem;
import com.quarinex.data.MessageList;
import com.lorsaren.yonganqihuo.R;

import java.util.LinkedList;

final class PushedMessageListAdapter extends BaseAdapter
{
    final PushedMessageActivity activity;

    private PushedMessageListAdapter(final PushedMessageActivity activity)
    {
        this.activity = activity;
    }

    PushedMessageListAdapter(final PushedMessageActivity activity, final byte marker)
    {
        this(activity);
    }

    @Override
    public final int getCount()
    {
        final MessageList messageList = activity.messageStore.getMessageList();
        // A missing MessageList counts as empty, so the list shows no rows instead of failing.
        return messageList == null ? 0 : messageList.items.size();
    }

    @Override
    public final Object getItem(final int i)
    {
        // Always returns null; getView reads items from the store itself.
        return null;
    }

    @Override
    public final long getItemId(final int i)
    {
        return i;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View rowView = convertView;
        PushedMessageViewHolder viewHolder;
        if (rowView == null)
        {
            final LayoutInflater layoutInflater = activity.getLayoutInflater();
            rowView = layoutInflater.inflate(R.layout.activity_pushed_message_main_item, null);

            viewHolder = new PushedMessageViewHolder(this);
            viewHolder.timeText = ((TextView) rowView.findViewById(R.id.tvinfotime));
            viewHolder.titleText = ((TextView) rowView.findViewById(R.id.tvinfotitlecontent));
            viewHolder.arrowImage = ((ImageView) rowView.findViewById(R.id.right_id));
            rowView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (PushedMessageViewHolder) rowView.getTag();
        }

        // The list is fetched again here rather than kept, so each bind sees the store's current
        // list.
        final MessageList messageList = activity.messageStore.getMessageList();
        if (messageList != null && messageList.items.size() > 0)
        {
            final LinkedList messageItems = messageList.items;
            if (messageList.items.get(position) != null)
            {
                // The item id must be a decimal integer string; otherwise parseInt throws
                // NumberFormatException, which is not caught here.
                final int messageId = Integer.parseInt(((MessageItem)messageItems.get(position)).id);
                final String time = ArrayUtil.formatMessageTime(((MessageItem)messageItems.get(position)).time);
                final String title = ((MessageItem)messageItems.get(position)).title;

                String messageTitle = title;
                // Example: position 0 with time T shows as "1、T".
                viewHolder.timeText.setText((position + 1) + "、" + time);
                // Titles of 26 or more characters become their first 23 characters plus "...". A
                // 30-character title shows as 26 characters, while a 25-character one is kept
                // whole.
                if (messageTitle.length() >= 26)
                    messageTitle = messageTitle.substring(0, 23) + "...";

                viewHolder.titleText.setText(messageTitle);

                // Both text colors and the arrow drawable are set on every bind, because a reused
                // row may still carry the other read state.
                if (activity.messageStore.isRead(messageId))
                {
                    int color = activity.getResources().getColor(R.color.more_text_color_read_level1);
                    viewHolder.titleText.setTextColor(color);
                    viewHolder.timeText.setTextColor(color);
                    viewHolder.arrowImage.setImageResource(R.drawable.selector_more_right_read);
                }
                else
                {
                    int color = activity.getResources().getColor(R.color.more_text_color_level1);
                    viewHolder.titleText.setTextColor(color);
                    viewHolder.timeText.setTextColor(color);
                    viewHolder.arrowImage.setImageResource(R.drawable.selector_more_right_none_read);
                }
            }
        }

        return rowView;
    }
}
