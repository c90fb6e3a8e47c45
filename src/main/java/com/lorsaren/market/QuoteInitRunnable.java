package com.lorsaren.market;

import android.content.Context;

/**
 * Runs QuoteActivity.registerPushToken with the captured context whenever this runnable executes.
 */
final class QuoteInitRunnable implements Runnable {

    final QuoteActivity activity;
    private final Context context;

    QuoteInitRunnable(QuoteActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public final void run() {
        QuoteActivity.registerPushToken(activity, context);
    }
}
