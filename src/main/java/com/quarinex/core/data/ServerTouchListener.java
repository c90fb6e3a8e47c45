/*
 * Keeps the menu markets.
 */
package com.quarinex.core.data;

import com.quarinex.core.model.QuoteResponse;

/** Holds the menu markets that MarketManager walks. */
public final class ServerTouchListener {
	public QuoteResponse.Market[] entries = new QuoteResponse.Market[0];

	public void load(QuoteResponse.Market[] markets) {
		// A null input gives an empty array, and any other input gives a shallow copy of the
		// array.
		entries = markets != null ? (QuoteResponse.Market[]) markets.clone() : new QuoteResponse.Market[0];
	}
}
