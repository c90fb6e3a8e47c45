/*
 * Reacts to a new sort type by retitling the rise/fall header and reloading sorted symbols.
 */
package com.lorsaren.fragment.impl;

final class SelfListSortListener
    implements SortTypeListener
{

    SelfListSortListener(SelfListFragment selflistfragment)
    {
        fragment = selflistfragment;
    }

    @Override
    public final void onSortTypeChanged(int i)
    {
        fragment.riseFallText.setText(SelfListFragment.headerTitleFor(fragment, i));
        // With the rise/fall sort active (sortField not 1, sortMode not 0), sortField is updated
        // to the new column's value.
        if (fragment.sortField != 1 && fragment.sortMode != 0)
        {
            fragment.sortField = fragment.adapter.getDigitsCount();
        }
        fragment.loadSortedSymbols();
    }

    final SelfListFragment fragment;
}
