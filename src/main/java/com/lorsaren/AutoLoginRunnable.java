/*
 * Runs JMain.measureScreenOffsets on the held activity; it does no measuring itself.
 */
package com.lorsaren;

// 界面显示后测量状态栏和内容区的位置
final class AutoLoginRunnable implements Runnable {
	final JMain main;

	AutoLoginRunnable(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void run() {
		JMain.measureScreenOffsets(this.main);
	}
}
