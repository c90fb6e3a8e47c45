/*
 * Parses the instrument list off the UI thread through the owning manager's loadStocks, then sets
 * its loaded flag and shows message 882.
 */
package com.trading;

import android.os.AsyncTask;

import com.lorsaren.support.ActivityProxy;

/*
 * 使用异步方式加载stud.xml
 */
final class LoadStudTask extends AsyncTask {

	// 所属的StockListManager实例
	final StockListManager manager;

	LoadStudTask(StockListManager parent) {
		this.manager = parent;
	}

	@Override
	protected final Object doInBackground(Object... params) {

		this.manager.loadStocks();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {

		// Set only after loadStocks has assigned the list, so isLoaded can gate reads of
		// getStocks.
		this.manager.loaded = true;
		ActivityProxy.showMessageId(882);
	}

}
