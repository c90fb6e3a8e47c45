/*
 * A TimerTask that, on the timer's thread, first clears QuoteActivity's static timer state and
 * then registers the push token with the given activity and context.
 */
package com.lorsaren.market;

import android.content.Context;

import java.util.TimerTask;

final class QuoteTimerTask extends TimerTask
{
    final QuoteActivity activity;
    private final Context context;

    QuoteTimerTask(final QuoteActivity activity, final Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void run()
    {
        QuoteActivity.clearTimerState();
        QuoteActivity.registerPushToken(activity, context);
    }
}
