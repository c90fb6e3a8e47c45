/*
 * On a long press, starts a repeating task with action 1 that keeps raising the cell's progress
 * while the pressed view stays pressed. Returning true consumes the event.
 */
package com.lorsaren.market;

import android.view.View;

final class KlineAverageFirstLongClickListener implements View.OnLongClickListener {
    final KlineAverageCellView view;

    KlineAverageFirstLongClickListener(KlineAverageCellView view) {
        this.view = view;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        new KlineAverageRepeatRunnable(this.view, v, 1, this.view.handler).start();
        return true;
    }

}
