/*
 * Lets gesture detection for LinearLayout2 work when no down event was seen: a synthetic down
 * event (action 0 is ACTION_DOWN) is built at the layout's lastX and lastY, passed with the move
 * event to the base detect, and recycled afterwards.
 */
package com.lorsaren.widget;

import android.view.MotionEvent;

import com.lorsaren.market.update.GestureResult;

final class TouchGestureDetector extends
com.lorsaren.market.update.GestureDetectorBase {
    final LinearLayout2 layout;

    TouchGestureDetector(LinearLayout2 pLayout) {
        layout = pLayout;
    }

    @Override
    protected final GestureResult detect(MotionEvent downEvent,
            MotionEvent moveEvent) {
        boolean needsRecycle = false;

        // 没有按下事件时，以上次记录的位置构造一个按下事件
        if (downEvent == null) {
            long now = System.currentTimeMillis();
            downEvent = MotionEvent.obtain(now - 100L, 100L, 0,
                    layout.lastX, layout.lastY, 0);
            needsRecycle = true;
        }
        GestureResult result = super.detect(downEvent, moveEvent);
        // Only the event obtained here is recycled; the caller's own down event is left alone.
        if (needsRecycle) {
            downEvent.recycle();
        }
        return result;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return true;
    }
}
