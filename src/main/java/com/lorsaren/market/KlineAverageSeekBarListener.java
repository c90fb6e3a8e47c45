/*
 * Keeps the cell's value label in step with its seek bar and reports every change, together with
 * the checkbox state, to the cell's listener.
 */
package com.lorsaren.market;

import android.widget.SeekBar;

final class KlineAverageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final KlineAverageCellView view;

    KlineAverageSeekBarListener(KlineAverageCellView view) {
        this.view = view;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.view.valueText.setText(String.valueOf(progress));
        this.view.notifyListener(this.view.checkBox.isChecked(), progress);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Touching the bar reports the current value at once, before any drag changes it.
        this.view.valueText.setText(String.valueOf(seekBar.getProgress()));
        this.view.notifyListener(this.view.checkBox.isChecked(), seekBar.getProgress());
    }

    /**
     * Nothing happens on release, because the last progress change was already reported.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

}
