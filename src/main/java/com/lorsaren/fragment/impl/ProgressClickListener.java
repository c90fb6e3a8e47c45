/*
 * Reports a click to KlineLoader.onProgressSelected with the owner's loader, the fixed K-line
 * type, the adapter's current group count and the seek bar's position, all read at click time.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.SeekBar;

/**
 * 进度条点击处理器
 */
final class ProgressClickListener implements View.OnClickListener {

    private final int kLineType;

    private final SeekBar seekBar;

    final KlineGroupAdapter owner;

    ProgressClickListener(final KlineGroupAdapter that, final int type, final SeekBar bar) {
        owner = that;
        kLineType = type;
        seekBar = bar;
    }

    @Override
    public final void onClick(final View paramView) {
        KlineLoader.onProgressSelected(owner.loader, kLineType, owner.getGroupCount(),
                seekBar.getProgress());
    }
}
