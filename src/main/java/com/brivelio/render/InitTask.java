/*
 * AsyncTask that waits one second off the UI thread and then calls AppSession.onInitDone from
 * onPostExecute.
 */
package com.brivelio.render;

import android.os.AsyncTask;

final class InitTask extends AsyncTask
{
    final AppSession outer;
    
    private InitTask(final AppSession session) {
        super();
        this.outer = session;
    }
    
    /**
     * The byte argument is ignored; it only gives package code a way to reach the private
     * constructor.
     */
    InitTask(final AppSession session, final byte ignored) {
        this(session);
    }
    
    /**
     * Returns null whether or not the sleep is interrupted, so onInitDone is still reached after
     * an interrupt.
     */
    private static String[] sleepSecond() {
        try {
            Thread.sleep(1000L);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
            return null;
        }
        return null;
    }
    
    @Override
    protected final Object doInBackground(final Object... array) {
        return sleepSecond();
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        this.outer.onInitDone();
    }
}
