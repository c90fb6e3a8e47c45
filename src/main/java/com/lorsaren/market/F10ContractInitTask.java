package com.lorsaren.market;

import android.os.AsyncTask;

import app.data.news.ConfigManager;

final class F10ContractInitTask extends AsyncTask {

    final F10ContractActivity activity;

    private F10ContractInitTask(F10ContractActivity activity) {
        this.activity = activity;
    }

    F10ContractInitTask(F10ContractActivity activity, byte byte0) {
        this(activity);
    }

    // Polls every 500 ms until the data has loaded or the page is closed
    private String[] waitForData() {
        for (int attempt = 0; !activity.dataLoaded && !activity.isFinishing(); attempt++) {
            // After 20 checks (about 10 s), the request is sent again once. Polling then continues until
            // the reply comes or the page is closed.
            if (attempt == 20) {
                F10ContractActivity.resendRequest(activity);
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException interruptedexception) {
            }
        }

        return null;
    }

    protected final Object doInBackground(Object aobj[]) {
        return waitForData();
    }

    protected final void onPostExecute(Object obj) {
        String as[] = (String[]) obj;
        super.onPostExecute(as);
        // Runs on the main thread once dataLoaded is true or the page is closed. The result here is always
        // null.
        F10ContractActivity.showContent(activity, ConfigManager.getInstance().getCurrentSymbol());
    }
}
