package com.lorsaren.analytics;

import com.lorsaren.support.ActivityProxy;
import com.tencent.stat.StatService;

/**
 * Tracks a numbered event through StatService, on the screen in front.
 */
public final class AnalyticsUtil {
	private AnalyticsUtil() {
	}

	public static void track(int eventId) {
		if (ActivityProxy.activity != null)
			StatService.trackCustomEvent(ActivityProxy.activity, String.valueOf(eventId));
	}
}
