/*
 * Timer task that compares the session's last activity time with now on each run. After more than
 * 2 minutes of silence it may block for login, then restamps the time, cancels its own timer and
 * triggers a reconnect.
 */
package com.brivelio.render;

import app.log.Logger2;

import com.lorsaren.support.ActivityProxy;

import java.util.TimerTask;

/**
 * 行情连接状态查询
 */
final class QuoteTimeoutTask extends TimerTask {

    final QuoteSession session;

    QuoteTimeoutTask(QuoteSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        // 2分钟检测
        if (now - this.session.lastActiveTime > 2 * 60 * 1000) {
            this.session.waitForLogin();
            this.session.lastActiveTime = System.currentTimeMillis();
            // 清除超时检测
            this.session.cancelTimer();
            this.session.reconnect();
            ActivityProxy.showMessageId(86);
            Logger2.errorLogger.debug2("行情超时时间到了>>"+this.session.getHost()+":"+this.session.getPort());
        }
    }
}
