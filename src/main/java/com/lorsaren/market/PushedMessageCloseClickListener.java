/*
 * On click, calls PushedMessageActivity.closeView, exactly as PushedMessageBackClickListener does;
 * the clicked view is ignored.
 */
package com.lorsaren.market;

import android.view.View;

final class PushedMessageCloseClickListener implements View.OnClickListener
{
    final PushedMessageActivity activity;

    PushedMessageCloseClickListener(final PushedMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        activity.closeView();
    }
}
