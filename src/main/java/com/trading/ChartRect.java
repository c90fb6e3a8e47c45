package com.trading;

import android.graphics.RectF;

/**
 * A drawing rectangle for the charts: left, top, right and bottom in pixels.
 */
public final class ChartRect extends RectF {

    public ChartRect(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public ChartRect(ChartRect rect) {
        super(rect);
    }

    public final float getWidth() {
        return width();
    }

    public final float getHeight() {
        return height();
    }

    /** Swaps the edges where needed so that left <= right and top <= bottom. */
    public final void normalize() {
        sort();
    }
}
