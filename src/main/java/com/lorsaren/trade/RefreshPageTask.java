/*
 * Runnable that calls isReady on the page given through setPage, but only while TradeManager's
 * checkConnection returns true; with no page it just logs, and any exception is logged rather than
 * thrown.
 */
package com.lorsaren.trade;

import app.log.AppLog;
import com.brilaria.session.TradeManager;
import com.lorsaren.fragment.AbstractInnerPage;

/** 页面刷新任务，交易连接可用时刷新当前页面 */
final class RefreshPageTask implements Runnable {

    private AbstractInnerPage page;

    public final void setPage(AbstractInnerPage page) {
        this.page = page;
    }

    public final void run() {
        try {
            AppLog.info("TradeFragment", "页面刷新。");
            if (this.page != null) {
                if (TradeManager.getInstance().checkConnection()) {
                    this.page.isReady();
                }
            }
        } catch (Exception e) {
            AppLog.error("TradeFragment", "数据请求异常。", e);
        }

    }
}
