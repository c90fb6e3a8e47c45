/*
 * On a checkbox click, reads the new checked state, enables or disables the cell's controls to
 * match it, and then reports that state with the seek bar's current progress to the cell's
 * listener.
 */
package com.lorsaren.market;

import android.view.View;

final class KlineAverageCheckClickListener implements View.OnClickListener {
    final KlineAverageCellView view;

    KlineAverageCheckClickListener(KlineAverageCellView view) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        boolean checked = this.view.checkBox.isChecked();
        KlineAverageCellView.setControlsEnabled(this.view, checked);
        this.view.notifyListener(checked, this.view.seekBar.getProgress());
    }

}
