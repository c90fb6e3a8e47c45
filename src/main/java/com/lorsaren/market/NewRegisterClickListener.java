/*
 * On click, hides NewRegeistActivity's keyboard and then finishes the activity through
 * finishWithAnimation, in that order.
 */
package com.lorsaren.market;

import android.view.View;

final class NewRegisterClickListener implements View.OnClickListener
{
    final NewRegeistActivity activity;

    NewRegisterClickListener(final NewRegeistActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.hideKeyboard();
        activity.finishWithAnimation();
    }
}
