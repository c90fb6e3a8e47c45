package com.lorsaren.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread side of the notification's refresh tick (message 0): asks for the current page's
 * quotes where the app's state allows it, then redraws the notification.
 */
final class ServiceHandler extends Handler {
	final SettingAdapter owner;

	ServiceHandler(SettingAdapter adapter) {
		super(Looper.getMainLooper());
		owner = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0 && owner.isStarted()) {
			owner.refreshIfNeeded();
			owner.updateContent(owner.contentText);
		}
	}
}
