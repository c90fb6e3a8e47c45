/*
 * Deferred task that, when run, tells the shared activity to stop its suspend service, unless the
 * fragment has already loaded its data.
 */
package com.lorsaren.fragment.impl;

import com.lorsaren.support.ActivityProxy;

import com.brivelio.render.AppSession;

final class NewTaxisDeferredLoader implements Runnable {
    NewTaxisDeferredLoader(NewTaxisFragment newTaxisFragment) {
        fragment = newTaxisFragment;
    }

    @Override
    public final void run() {
        if(!fragment.dataLoaded)
            ActivityProxy.activity.stopSuspendService();
    }

    final NewTaxisFragment fragment;
}
