/*
 * Turns swipes on the symbol detail page into page changes. Next goes to the K-line page with
 * quote mode 35072, and previous goes to the trend page with mode 33792. Each handler then defers
 * to the base class.
 */
package com.lorsaren.market;

import android.view.MotionEvent;

import com.lorsaren.market.update.GestureDetectorBase;

final class SymbolDetailGestureListener extends GestureDetectorBase {

    final SymbolDetailActivity activity;

    SymbolDetailGestureListener(SymbolDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets quote mode 35072 and shows the K-line page before the base class handles the swipe.
     */
    @Override
    public final boolean onSwipeNext(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1, float f2, double d) {
        SymbolDetailActivity.setQuoteMode(35072);
        activity.showKLinePage();
        return super.onSwipeNext(motionevent, motionevent1, f, f1, f2, d);
    }

    /**
     * Here the page is shown before the mode is set, the reverse of the order in onSwipeNext.
     */
    @Override
    public final boolean onSwipePrevious(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1, float f2, double d) {
        SymbolDetailActivity.showTrendPage(activity);
        SymbolDetailActivity.setQuoteMode(33792);
        return super.onSwipePrevious(motionevent, motionevent1, f, f1, f2, d);
    }

    /**
     * Returning true claims the gesture from its first touch.
     */
    public final boolean onDown(MotionEvent motionevent) {
        return true;
    }
}
