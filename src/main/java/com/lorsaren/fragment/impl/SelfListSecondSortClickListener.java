/*
 * Click handler for the rise/fall header, mirroring the price header's handler. It cycles sortMode
 * through 0, 1 and 2, showing the plain icon, a down arrow or an up arrow, then reloads sorted
 * symbols. The sort field comes from the adapter's getDigitsCount, so it follows whichever column
 * the rise/fall cells show.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import com.lorsaren.yonganqihuo.R;

final class SelfListSecondSortClickListener
    implements android.view.View.OnClickListener
{

    SelfListSecondSortClickListener(SelfListFragment selflistfragment)
    {
        fragment = selflistfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // If the price sort is active (its plain icon hidden), it is cleared and sortMode restarts
        // at 0, so this click lands on 1.
        if (fragment.priceSortIcon.getVisibility() == View.GONE)
        {
            fragment.priceSortArrow.setVisibility(View.GONE);
            fragment.priceSortIcon.setVisibility(View.VISIBLE);
            fragment.sortMode = 0;
            fragment.newPriceHeader.setTextColor(-2236963);
        }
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
            fragment.adrSortArrow.setVisibility(View.GONE);
            fragment.moreSortIcon.setVisibility(View.VISIBLE);
            fragment.riseFallText.setTextColor(-2236963);
            break;

        case 1: // '\001'
            fragment.adrSortArrow.setVisibility(View.VISIBLE);
            fragment.moreSortIcon.setVisibility(View.GONE);
            fragment.adrSortArrow.setBackgroundResource(R.drawable.ic_taxis_sort_down);
            fragment.riseFallText.setTextColor(fragment.getResources().getColor(R.color.blueText));
            break;

        case 2: // '\002'
            fragment.adrSortArrow.setVisibility(View.VISIBLE);
            fragment.moreSortIcon.setVisibility(View.GONE);
            fragment.adrSortArrow.setBackgroundResource(R.drawable.ic_taxis_sort_up);
            fragment.riseFallText.setTextColor(fragment.getResources().getColor(R.color.blueText));
            break;
        }
        // For example, adapter sortType 2 gives field 7, and sortType 0 gives 2.
        fragment.sortField = fragment.adapter.getDigitsCount();
        fragment.loadSortedSymbols();
    }

    final SelfListFragment fragment;
}
