/*
 * When run, registers XG push through PushHelper with the activity's application context and logs
 * the attempt at error level under the "xg" tag.
 */
package com.lorsaren.market;

import app.crypto.PushHelper;
import app.log.AppLog;

final class QuoteRegisterRunnable implements Runnable
{
    final QuoteActivity activity;

    QuoteRegisterRunnable(final QuoteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        PushHelper.registerXgPush(activity.getApplicationContext());
        AppLog.error("xg", "QuoteActivity: 第二次注册信鸽");
    }
}
