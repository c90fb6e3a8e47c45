/*
 * Timer task whose every run calls AppSession.pollQuotes, so the polling rate is set by the
 * schedule it is given.
 */
package com.brivelio.render;

import java.util.TimerTask;

final class PollTask extends TimerTask
{
    final AppSession outer;
    
    PollTask(final AppSession session) {
        super();
        this.outer = session;
    }
    
    @Override
    public final void run() {
        this.outer.pollQuotes();
    }
}
