/*
 * Runnable that, when run, passes its pending text to the activity's saveMinPriceChange; the
 * setter only overwrites it, so only the latest value is saved.
 */
package com.lorsaren.trade;

/** 交易设置文本的延迟提交任务 */
final class DelayedTradeSaveTask implements Runnable {

    final TradeSettingActivity activity;
    private String pendingText;

    DelayedTradeSaveTask(TradeSettingActivity activity) {
        this.activity = activity;
        this.pendingText = "";
    }

    public final void setPendingText(String text) {
        this.pendingText = text;
    }

    public final void run() {
        TradeSettingActivity.saveMinPriceChange(this.activity, this.pendingText);
    }
}
