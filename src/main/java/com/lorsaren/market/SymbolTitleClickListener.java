/*
 * Any click on the attached view just closes the title view's menu through dismissMenu.
 */
package com.lorsaren.market;

import android.view.View;

final class SymbolTitleClickListener implements View.OnClickListener {

    final SymbolDetailTitleView titleView;

    SymbolTitleClickListener(SymbolDetailTitleView titleView) {
        this.titleView = titleView;
    }

    public final void onClick(View view) {
        titleView.dismissMenu();
    }
}
