/*
 * Waits two seconds on a background thread, then on the main thread checks the info database and
 * passes an action code to QuoteActivity. The background step only sleeps and returns null, so
 * onPostExecute does all the work.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

import com.quarinex.data.InfoRecord;
import com.brilaria.db.InfoDbHelper;

final class QuoteDelayTask extends AsyncTask {

    final QuoteActivity activity;

    private QuoteDelayTask(QuoteActivity activity) {
        this.activity = activity;
    }

    QuoteDelayTask(QuoteActivity activity, byte byte0) {
        this(activity);
    }

    private static String[] waitBriefly() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException interruptedexception) {
            // An interrupt ends the wait early, prints the stack trace, and onPostExecute still
            // runs.
            interruptedexception.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object aobj[]) {
        return waitBriefly();
    }

    protected final void onPostExecute(Object obj) {
        // If the table is empty, nothing happens. Otherwise the first record from queryLatest
        // decides: infoType 2 gives code 424, and any other type gives code 2.
        if (InfoDbHelper.getInstance(activity).queryAll().size() > 0) {
            if (((InfoRecord) InfoDbHelper.getInstance(activity).queryLatest().get(0)).infoType == 2) {
                activity.handleActionCode(424);
                return;
            } else {
                activity.handleActionCode(2);
                return;
            }
        } else {
            return;
        }
    }
}
