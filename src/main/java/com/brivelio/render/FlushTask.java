/*
 * Runnable that, when run, sends a keep-alive through the QuoteManager instance for the session's
 * context.
 */
package com.brivelio.render;

final class FlushTask implements Runnable
{
    final AppSession outer;
    
    FlushTask(final AppSession session) {
        this.outer = session;
    }
    
    @Override
    public final void run() {
        QuoteManager.getInstance(this.outer.context).sendKeepAlive();
    }
}
