/*
 * Runnable that logoutAndExit posts, so exitProcess runs only after the finish calls have been
 * issued.
 */
package com.lorsaren;

final class AbstractActivityFinishRunnable implements Runnable {

	final AbstractActivity activity;

	AbstractActivityFinishRunnable(AbstractActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		AbstractActivity.exitProcess();
	}
}
