/*
 * Supplies the landscape activity's chart view to any code that asks this ViewProvider for a view.
 * The field is read on each call, not captured once.
 */
package com.lorsaren.market;

import android.view.View;

import com.lorsaren.fragment.impl.ViewProvider;

final class KlineLandscapeViewProvider implements ViewProvider {
    final KlineLandscapeActivity activity;

    KlineLandscapeViewProvider(KlineLandscapeActivity activity) {
        this.activity = activity;
    }

    @Override // com.lorsaren.fragment.impl.ViewProvider
    public final View provideView() {
        return this.activity.klineView;
    }

}
