/*
 * Periodic timer task that, on each run, may flush the response handler and then sends either a
 * quote request or a heartbeat through AppSession.
 */
package com.brivelio.render;

import com.trading.TradeSettings;

import java.util.TimerTask;

final class MaintenanceTask extends TimerTask
{
    final AppSession outer;
    
    MaintenanceTask(final AppSession session) {
        super();
        this.outer = session;
    }
    
    @Override
    public final void run() {
        // Flushes only when the high byte of pageType is 0x84 and tickCount is odd.
        if ((this.outer.pageType & 0xFF00) == 0x8400 && this.outer.tickCount % 2 != 0 && this.outer.responseHandler != null) {
            this.outer.responseHandler.flush();
        }
        // Without caching and with a non-zero connectTimeout, every run requests quotes. With
        // caching, a request happens only once tickCount reaches 3, which resets it and returns
        // before System.gc. Example: useCache with tickCount 2 sends a heartbeat.
        if (!TradeSettings.useCache && TradeSettings.connectTimeout != 0) {
            this.outer.sendQuoteRequest();
        }
        else {
            if (TradeSettings.useCache && this.outer.tickCount >= 3) {
                this.outer.sendQuoteRequest();
                this.outer.tickCount = 0;
                return;
            }
            this.outer.sendHeartbeat();
        }
        System.gc();
    }
}
