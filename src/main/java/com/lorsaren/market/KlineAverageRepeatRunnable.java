/*
 * Self-rescheduling runnable that repeats a progress step every 100 ms on the cell's handler for
 * as long as the anchor view stays pressed. Action 1 increases and action 2 decreases the owner's
 * progress; any other value only keeps the loop alive.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.view.View;

final class KlineAverageRepeatRunnable implements Runnable {
    private final int action;
    private final View anchor;
    private final Handler handler;
    private final KlineAverageCellView owner;

    public KlineAverageRepeatRunnable(KlineAverageCellView owner, View anchor, int action, Handler handler) {
        this.owner = owner;
        this.anchor = anchor;
        this.action = action;
        this.handler = handler;
    }

    public final void start() {
        // With a null handler nothing is posted, so the repeat never starts.
        if (this.handler != null) {
            this.handler.postDelayed(this, 100L);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.anchor.isPressed()) {
            if (1 == this.action) {
                KlineAverageCellView.increaseProgress(this.owner);
            } else if (this.action == 2) {
                KlineAverageCellView.decreaseProgress(this.owner);
            }
            this.handler.postDelayed(this, 100L);
            return;
        }
        // Once the anchor is released the task does not post itself again, and removeCallbacks
        // drops any copy still queued.
        this.handler.removeCallbacks(this);
    }

}
