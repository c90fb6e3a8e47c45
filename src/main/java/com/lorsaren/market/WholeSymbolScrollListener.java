/*
 * Reacts to list scrolling. While the list is dragged, the session is subscribed to a null
 * commodity; once scrolling goes idle, the activity schedules a refresh. Both cases log the
 * visible index range.
 */
package com.lorsaren.market;

import app.log.AppLog;

import com.quarinex.data.Commodity;
import com.lorsaren.taxis.ScrollIdleListener;

final class WholeSymbolScrollListener extends ScrollIdleListener {
    final WholeSymbolListActivity activity;

    WholeSymbolScrollListener(WholeSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override // com.lorsaren.taxis.ScrollIdleListener
    public final void onScrollDragging(int firstVisibleIndex, int lastVisibleIndex) {
        AppLog.debug("WholeSymbolListActivity", "滚动进行中，可见起点：" + firstVisibleIndex + "，可见终点：" + lastVisibleIndex);
        // The cast selects the Commodity overload of subscribe for the null argument.
        this.activity.session.subscribe((Commodity) null);
    }

    @Override // com.lorsaren.taxis.ScrollIdleListener
    public final void onScrollIdle(int firstVisibleIndex, int lastVisibleIndex) {
        this.activity.scheduleRefresh();
        AppLog.debug("WholeSymbolListActivity", "滚动完成，可见起点：" + firstVisibleIndex + "，可见终点：" + lastVisibleIndex);
    }

}
