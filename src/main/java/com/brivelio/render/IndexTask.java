/*
 * Runnable that holds one index and passes it to AppSession.updateIndex when run, so the call
 * happens whenever the task is executed.
 */
package com.brivelio.render;

final class IndexTask implements Runnable
{
    final AppSession outer;
    private final int index;
    
    IndexTask(final AppSession session, final int index) {
        this.outer = session;
        this.index = index;
    }
    
    @Override
    public final void run() {
        this.outer.updateIndex(this.index);
    }
}
