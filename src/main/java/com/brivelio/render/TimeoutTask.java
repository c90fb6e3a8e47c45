/*
 * Timer task that calls AppSession.onTimeout when it fires.
 */
package com.brivelio.render;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask
{
    final AppSession outer;
    
    private TimeoutTask(final AppSession session) {
        super();
        this.outer = session;
    }
    
    /**
     * The byte argument is ignored; it only lets package code reach the private constructor.
     */
    TimeoutTask(final AppSession session, final byte ignored) {
        this(session);
    }
    
    @Override
    public final void run() {
        this.outer.onTimeout();
    }
}
