/*
 * Sleeps half a second on a background thread, then, on the main thread, reads the size of the
 * panel's infoList when the panel's mode is 2.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

final class PreloadTask extends AsyncTask {
	final WarningTriggerPanel owner;

	private PreloadTask(WarningTriggerPanel owner) {
		this.owner = owner;
	}

	PreloadTask(WarningTriggerPanel owner, byte byte0) {
		this(owner);
	}

	private static String[] delay() {
		// The result is always null; an interruption is only printed.
		String as[] = null;
		try {
			Thread.sleep(500L);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		return as;
	}

	protected final Object doInBackground(Object aobj[]) {
		return delay();
	}

	protected final void onPostExecute(Object obj) {
		if (owner.mode == 2)
			owner.infoList.size();
	}
}
