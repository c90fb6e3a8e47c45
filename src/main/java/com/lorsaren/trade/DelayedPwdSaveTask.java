/*
 * Runnable that, when run, passes the most recently set text to the activity's saveOrderCount;
 * posting and cancelling it is left to the caller.
 */
package com.lorsaren.trade;

/** 交易设置文本的延迟提交任务 */
final class DelayedPwdSaveTask implements Runnable {

    final TradeSettingActivity activity;
    private String pendingText;

    DelayedPwdSaveTask(TradeSettingActivity activity) {
        this.activity = activity;
        this.pendingText = "";
    }

    public final void setPendingText(String text) {
        this.pendingText = text;
    }

    public final void run() {
        TradeSettingActivity.saveOrderCount(this.activity, this.pendingText);
    }
}
