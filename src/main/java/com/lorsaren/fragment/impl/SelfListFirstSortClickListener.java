/*
 * Click handler for the self list's latest-price header. It cycles the price sort through 0 (plain
 * icon), 1 (down arrow) and 2 (up arrow), then reloads sorted symbols with sortField 1. It shares
 * sortMode with the rise/fall header's handler, so only one header sorts at a time.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import com.lorsaren.yonganqihuo.R;

final class SelfListFirstSortClickListener
    implements android.view.View.OnClickListener
{

    SelfListFirstSortClickListener(SelfListFragment selflistfragment)
    {
        fragment = selflistfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The rise/fall sort counts as active when its plain icon is hidden. It is then reset and
        // sortMode set to 0, so this click lands on 1 with the down arrow.
        if (fragment.moreSortIcon.getVisibility() == View.GONE)
        {
            fragment.adrSortArrow.setVisibility(View.GONE);
            fragment.moreSortIcon.setVisibility(View.VISIBLE);
            fragment.riseFallText.setTextColor(-2236963);
            fragment.sortMode = 0;
        }
        // For example, from 2 the increment gives 3, which wraps to 0 and shows the plain icon
        // again.
        fragment.sortMode = fragment.sortMode + 1;
        if (fragment.sortMode > 2)
        {
            fragment.sortMode = 0;
        }
        switch (fragment.sortMode)
        {
        default:
            break;

        case 0: // '\0'
            fragment.priceSortArrow.setVisibility(View.GONE);
            fragment.priceSortIcon.setVisibility(View.VISIBLE);
            fragment.newPriceHeader.setTextColor(-2236963);
            break;

        case 1: // '\001'
            fragment.priceSortArrow.setVisibility(View.VISIBLE);
            fragment.priceSortIcon.setVisibility(View.GONE);
            fragment.priceSortArrow.setBackgroundResource(R.drawable.ic_taxis_sort_down);
            fragment.newPriceHeader.setTextColor(fragment.getResources().getColor(R.color.blueText));
            break;

        case 2: // '\002'
            fragment.priceSortArrow.setVisibility(View.VISIBLE);
            fragment.priceSortIcon.setVisibility(View.GONE);
            fragment.priceSortArrow.setBackgroundResource(R.drawable.ic_taxis_sort_up);
            fragment.newPriceHeader.setTextColor(fragment.getResources().getColor(R.color.blueText));
            break;
        }
        // sortField is set before loadSortedSymbols, so the reload uses the price column as its
        // sort field.
        fragment.sortField = 1;
        fragment.loadSortedSymbols();
    }

    final SelfListFragment fragment;
}
