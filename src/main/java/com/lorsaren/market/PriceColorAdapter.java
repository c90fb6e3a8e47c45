/*
 * Extends MarketTaxisBaseAdapter to give each row either a black background or a dark red one
 * (0xFF280000). Which rows turn red depends on a reference index and a direction, both set through
 * setters.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.lorsaren.taxis.HeaderView;
import com.lorsaren.taxis.MarketListView;

import java.util.List;

final class PriceColorAdapter extends MarketTaxisBaseAdapter 
{
	final OptionSymbolListActivity activity; 
    /**
     * -1 means there is no reference, and every row then stays black.
     */
    private int referenceIndex;
    private boolean ascending;
    private boolean colorEnabled;

    public PriceColorAdapter(final OptionSymbolListActivity activity, final Context context, final MarketListView marketListView, final HeaderView headerView, final List<Object[]> datas)
    {
        super(context, marketListView, headerView, datas);
        this.activity = activity; 
        this.referenceIndex = -1;
        this.ascending = true;
        this.colorEnabled = true;
    }

    @Override
    protected final Drawable createItemBackground(final int position)
    {
        // New drawables are created on each call, so rows never share one background instance.
        final ColorDrawable back = new ColorDrawable(Color.BLACK);
        final ColorDrawable up = new ColorDrawable(0xFF280000);
        // Example with referenceIndex 3: when ascending, rows 4 and up are red; when descending,
        // rows 0 through 3 are red. With colorEnabled false, every row is black.
        if (colorEnabled && referenceIndex != -1)
        {
            if (ascending)
            {
                if (position > referenceIndex)
                {
                    return up;
                }
            }
            else
            {
                if (position <= referenceIndex)
                {
                    return up;
                }
            }
        }

        return back;
    }

    public final void setAscending(final boolean ascending)
    {
        this.ascending = ascending;
    }

    public final void setColorEnabled(final boolean colorEnabled)
    {
        this.colorEnabled = colorEnabled;
    }

    public final void setReferenceIndex(final int referenceIndex)
    {
        this.referenceIndex = referenceIndex;
    }
}
