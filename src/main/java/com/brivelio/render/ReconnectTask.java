package com.brivelio.render;

import java.util.TimerTask;

/**
 * FeedTask's 2-minute guard: with no response in that time the feed connection is dropped.
 */
final class ReconnectTask extends TimerTask {
    private final FeedTask feed;

    ReconnectTask(final FeedTask feed) {
        this.feed = feed;
    }

    @Override
    public final void run() {
        this.feed.stop();
        this.feed.onGiveUp();
    }
}
