/*
 * Click handler that lowers the owning average cell's progress once per click through the cell's
 * static decreaseProgress helper.
 */
package com.lorsaren.market;

import android.view.View;

final class KlineAverageStepClickListener implements View.OnClickListener {
    final KlineAverageCellView view;

    KlineAverageStepClickListener(KlineAverageCellView view) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        KlineAverageCellView.decreaseProgress(this.view);
    }

}
