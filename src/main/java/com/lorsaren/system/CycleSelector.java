package com.lorsaren.system;

import android.os.AsyncTask;
import android.text.Html;

/**
 * Builds the address page off the UI thread and shows it as HTML.
 */
final class CycleSelector extends AsyncTask {
	final NetworkAddressActivity activity;

	CycleSelector(NetworkAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return NetworkAddressActivity.buildSystemMessage(this.activity);
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.activity.contentView.setText(Html.fromHtml((String) result));
	}
}
