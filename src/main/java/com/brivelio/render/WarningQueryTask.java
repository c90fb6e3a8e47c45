package com.brivelio.render;

/**
 * Posted by AppSession.scheduleRequest: asks the warnings of one kind (1 not fired, 2 history).
 */
final class WarningQueryTask implements Runnable {
    final AppSession outer;
    private final int kind;

    WarningQueryTask(final AppSession session, final int kind) {
        this.outer = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.outer.requestWarnings(this.kind);
    }
}
