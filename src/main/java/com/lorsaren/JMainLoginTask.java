/*
 * AsyncTask that sends the remembered user name and password through the shared request manager on
 * a background thread, unless JMain already records a successful login.
 */
package com.lorsaren;

import android.os.AsyncTask;

final class JMainLoginTask extends AsyncTask {
	final JMain main;

	private JMainLoginTask(JMain activity) {
		super();
		this.main = activity;
	}

	/**
	 * The byte argument is ignored. It only selects this package-visible constructor.
	 */
	JMainLoginTask(JMain activity, byte byte0) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (!this.main.loginSucceeded) {
			JMain.getRequestManager().login(this.main.lastUserName,
					this.main.lastPassword);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
	}
}
