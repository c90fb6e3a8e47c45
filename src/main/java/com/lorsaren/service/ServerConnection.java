package com.lorsaren.service;

import java.util.TimerTask;

/**
 * The notification's refresh tick: hands message {@code what} to the adapter's handler, so the
 * work runs on the main thread.
 */
final class ServerConnection extends TimerTask {
	final SettingAdapter owner;
	private final byte what;

	ServerConnection(SettingAdapter adapter, byte what) {
		owner = adapter;
		this.what = what;
	}

	@Override
	public final void run() {
		owner.handler.sendEmptyMessage(what);
	}
}
