/*
 * When run, shows message 87 through ActivityProxy.showMessageId, the same message
 * PushedMessageDelayTask shows.
 */
package com.lorsaren.market;

import com.lorsaren.support.ActivityProxy;

final class QuoteToastRunnable implements Runnable
{
    final QuoteActivity activity;

    QuoteToastRunnable(final QuoteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        ActivityProxy.showMessageId(87);
    }
}
