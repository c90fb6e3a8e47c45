/*
 * Closes the tick deal page with its exit animation.
 */
package com.lorsaren.market;

import android.view.View;

import com.lorsaren.yonganqihuo.R;

final class TickDealBackClickListener implements View.OnClickListener {

    final TickDealDetailActivity activity;

    TickDealBackClickListener(TickDealDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
        // Called right after finish so the given animations replace the default close transition.
        activity.overridePendingTransition(R.anim.push_none, R.anim.push_right_out);
    }
}
