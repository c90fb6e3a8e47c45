package com.brivelio.render;

import app.log.Logger2;

final class NoConnectionTask implements Runnable
{
    final AppSession outer;
    
    NoConnectionTask(final AppSession session) {
        this.outer = session;
    }
    
    @Override
    public final void run() {
        // Gives up only if the connection is not reconnecting, no connection exists and it reports not
        // connected.
        if (!this.outer.connection.reconnecting && this.outer.hasNoConnection() && !this.outer.connection.isConnected()) {
            this.outer.connection.onGiveUp();
            Logger2.errorLogger.debug("JQuoteDataProcess", "allNoConnection()>> \u975e\u6b63\u5728\u91cd\u8fde");
        }
    }
}
