/*
 * Timer task that lowers AppSession.countdown by one on each run and passes the value from before
 * the decrement to ActivityProxy.switchPage.
 */
package com.brivelio.render;

import com.lorsaren.support.ActivityProxy;

import java.util.TimerTask;

final class CountdownTask extends TimerTask
{
    final AppSession outer;
    
    CountdownTask(final AppSession session) {
        super();
        this.outer = session;
    }
    
    @Override
    public final void run() {
        final AppSession outer = this.outer;
        // Example: starting from 60, the page receives 60 down to 0; once 0 is shown the field
        // becomes -1 and onCountdownExpired is called.
        final int countdown = outer.countdown;
        outer.countdown = countdown - 1;
        ActivityProxy.switchPage(countdown);
        if (this.outer.countdown < 0) {
            this.outer.onCountdownExpired();
        }
    }
}
