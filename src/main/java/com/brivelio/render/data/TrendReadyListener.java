package com.brivelio.render.data;

/** Set on AppSession by a page that waits for trend data; its presence makes AppSession post 0x8400. */
public interface TrendReadyListener {
}
