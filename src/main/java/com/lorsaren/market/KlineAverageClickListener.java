/*
 * Click handler that raises the owning average cell's progress once per click through the cell's
 * static increaseProgress helper.
 */
package com.lorsaren.market;

import android.view.View;

final class KlineAverageClickListener implements View.OnClickListener {
    final KlineAverageCellView view;

    KlineAverageClickListener(KlineAverageCellView view) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        KlineAverageCellView.increaseProgress(this.view);
    }

}
