/*
 * A MarketListView whose constructors all call markSortMode. In the touch handling, this allows
 * horizontal header dragging only after a long press and lets a release after a long press go on
 * to normal handling. It can also put click listeners on the parents of the left and right scroll
 * indicators.
 */
package com.lorsaren.taxis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TradeListView extends MarketListView{

    public TradeListView(Context context){
        super(context);
        markSortMode();
    }

    public TradeListView(Context context, AttributeSet attrs){
        super(context, attrs);
        markSortMode();
    }

    public TradeListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        markSortMode();

    }

    /**
     * The listeners go on the indicators' parents. Indicators are null before a header is attached,
     * and then nothing is set.
     */
    public final void attachIndicatorListeners()
    {
        if (leftIndicator != null)
        {
            View indicatorParent = (View)leftIndicator.getParent();
            // Each call makes new listener objects, which replace the parent's previous click
            // listener.
            indicatorParent.setOnClickListener(new LeftHeaderClickListener(this));
        }
        if (rightIndicator != null)
        {
            View indicatorParent = (View)rightIndicator.getParent();
            indicatorParent.setOnClickListener(new RightHeaderClickListener(this));
        }
    }
}
