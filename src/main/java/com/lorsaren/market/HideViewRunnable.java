/*
 * When run, sets NewRegeistActivity's letterView to GONE, so it neither shows nor takes layout
 * space. The byte constructor only delegates to the private one.
 */
package com.lorsaren.market;

import android.view.View;

final class HideViewRunnable implements Runnable
{
    final NewRegeistActivity activity;

    private HideViewRunnable(final NewRegeistActivity activity)
    {
        this.activity = activity;
    }

    HideViewRunnable(final NewRegeistActivity activity, final byte marker)
    {
        this(activity);
    }

    @Override
    public final void run()
    {
        activity.letterView.setVisibility(View.GONE);
    }
}
