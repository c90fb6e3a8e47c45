/*
 * Callback that receives a cell view, whether its average is switched on, and its average value.
 */
package com.lorsaren.market;

import android.view.View;

public interface OnKlineAverageSettingChangeListener {
    void onSettingChanged(View view, boolean opened, int avg);
}
