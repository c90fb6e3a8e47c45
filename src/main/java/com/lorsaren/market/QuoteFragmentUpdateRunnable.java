/*
 * When run, sets QuoteActivity's title view to the title of the fragment given at construction, so
 * each runnable updates the title for one fragment.
 */
package com.lorsaren.market;

import com.lorsaren.fragment.BaseFragment;

final class QuoteFragmentUpdateRunnable implements Runnable
{
    final QuoteActivity activity;
    private final BaseFragment fragment;

    QuoteFragmentUpdateRunnable(final QuoteActivity activity, final BaseFragment fragment)
    {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        final String title = fragment.getTitle();
        activity.titleView.setTitle(title);
    }
}
