/*
 * Posted by RTPullListView five seconds after a released pull; it runs on the UI thread and closes
 * the refresh.
 */
package com.lorsaren.widget;

/**
 * 该任务用于完成当前刷新：将状态复位，并更新上次的刷新时间信息
 */
final class RefreshRunnable implements Runnable {
	final RTPullListView outer;

	/**
	 * @param listview1
	 */
	RefreshRunnable(RTPullListView listview1) {
		outer = listview1;
	}

	@Override
	public final void run() {
		// 复位
		outer.refreshComplete();
	}
}
