/*
 * An AsyncTask that sleeps one second on a background thread and then, in onPostExecute on the
 * main thread, shows message 87 through ActivityProxy.
 */
package com.lorsaren.market;

import android.os.AsyncTask;
import com.lorsaren.support.ActivityProxy;

final class PushedMessageDelayTask extends AsyncTask
{
    final PushedMessageActivity activity;

    private PushedMessageDelayTask(final PushedMessageActivity activity)
    {
        this.activity = activity;
    }

    PushedMessageDelayTask(final PushedMessageActivity activity, final byte marker)
    {
        this(activity);
    }

    /**
     * An interrupt is swallowed and only cuts the wait short, so the message still shows. The
     * result is always null.
     */
    private static String[] waitOneSecond()
    {
        try
        {
            Thread.sleep(1000L);
        }
        catch (InterruptedException interruptedexception)
        {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(final Object... params)
    {
        return waitOneSecond();
    }

    @Override
    protected final void onPostExecute(final Object obj)
    {
        ActivityProxy.showMessageId(87);
    }
}
