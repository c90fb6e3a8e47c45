/*
 * On a long press, starts a repeating task with action 2 that keeps lowering the cell's progress
 * while the pressed view stays pressed. Returning true consumes the event.
 */
package com.lorsaren.market;

import android.view.View;

final class KlineAverageSecondLongClickListener implements View.OnLongClickListener {
    final KlineAverageCellView view;

    KlineAverageSecondLongClickListener(KlineAverageCellView view) {
        this.view = view;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        new KlineAverageRepeatRunnable(this.view, v, 2, this.view.handler).start();
        return true;
    }

}
