/*
 * Background task that waits one second, then asks QuoteManager for the stock detail of the market
 * ID passed as the first argument. SettingAdapter starts it for a market whose MarketInfo is not
 * yet loaded.
 */
package com.lorsaren.service;

import android.os.AsyncTask;

import com.brivelio.render.QuoteManager;

final class QuoteFetchTask extends AsyncTask {
	final SettingAdapter owner;

	QuoteFetchTask(SettingAdapter adapter) {
		owner = adapter;
	}

	private Void requestQuote(Integer... args) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		QuoteManager.getInstance(owner.context).requestStockDetail(args[0].intValue());
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return requestQuote((Integer[])params);
	}
}
