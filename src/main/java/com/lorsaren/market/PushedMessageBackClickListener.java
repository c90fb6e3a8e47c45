/*
 * On click, closes the pushed-message screen through PushedMessageActivity.closeView.
 */
package com.lorsaren.market;

import android.view.View;

final class PushedMessageBackClickListener implements View.OnClickListener
{
    final PushedMessageActivity activity;

    PushedMessageBackClickListener(final PushedMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.closeView();
    }
}
