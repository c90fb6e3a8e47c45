/*
 * Throttles repeated actions by wall-clock time. isTooSoon returns false and restarts the window
 * once more than the allowed gap has passed since the last accepted call, and returns true
 * otherwise. A call that returns true leaves lastTime unchanged, so the gap is always measured
 * from the last accepted call.
 */
package com.trading;

import java.util.Date;

// 速率限制器
public final class RateLimiter {
    public static final RateLimiter DEFAULT = new RateLimiter(1000);

    private long interval;

    private long lastTime;

    private long elapsed;

    public RateLimiter() {
        this(500);
    }

    public RateLimiter(long interval) {
        this.elapsed = 0;

        if (interval < 0) {
            throw new IllegalArgumentException("时间间隔不能是负数。");
        }

        this.interval = interval;

        this.lastTime = 0;

        // 间隔为0时使用默认的500ms
        if (interval == 0) {
            this.interval = 500;
        }
    }

    // 距上次记录的时间未超过interval时返回true，否则记录当前时间并返回false
    public final boolean isTooSoon() {
        return isTooSoon(this.interval);
    }

    public final boolean isTooSoon(long maxElapsed) {
        long now = new Date().getTime();
        // lastTime starts at 0, so the first call passes for any ordinary maxElapsed.
        this.elapsed = now - this.lastTime;

        boolean withinInterval = true;

        if (this.elapsed > maxElapsed) {
            // 保留时间
            this.lastTime = now;
            withinInterval = false;
        }

        return withinInterval;

    }

}
