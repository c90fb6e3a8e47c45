/*
 * Scheduled five seconds after a fling starts; it runs on the Timer's background thread and
 * reports a scroll stop to the list's listener, if one is set.
 */
package com.lorsaren.widget;

import java.util.TimerTask;

/**
 * 一个定时器的实现 TimerTask 本身只提供一个 run() 方法，其功能是提供一个表示定时器任务的抽象。
 */
final class RefreshTimerTask extends TimerTask {

	final RTPullListView outer;

	RefreshTimerTask(RTPullListView listview1) {
		super();
		outer = listview1;
	}

	@Override
	public final void run() {
		if (outer.scrollStateListener != null) {
			outer.getLastVisibleIndex();
			outer.scrollStateListener.onScrollStopped();
		}
	}
}
