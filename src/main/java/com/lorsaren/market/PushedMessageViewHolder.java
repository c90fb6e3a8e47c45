/*
 * Holds the time, title and arrow views of one message row so that PushedMessageListAdapter can
 * rebind a reused row without looking them up again.
 */
package com.lorsaren.market;

import android.widget.ImageView;
import android.widget.TextView;

final class PushedMessageViewHolder
{
    final PushedMessageListAdapter adapter;
    TextView timeText;
    TextView titleText;
    ImageView arrowImage; 

    PushedMessageViewHolder(final PushedMessageListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
