/*
 * Receives the quote, short and int that panel binds forward first.
 */
package com.lorsaren.market.update;

import com.quarinex.data.FuturesQuote;

public interface TaxisDataListener {
	public void bind(FuturesQuote paramFuturesQuote, short paramShort,
			int paramInt);
}
