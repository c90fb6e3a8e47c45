/*
 * Flat copy of one menu market's fields.
 */
package com.quarinex.core.data;

import com.quarinex.core.model.QuoteResponse;

/** An item of the market menu. */
public final class SearchItemClick {
	public int group;
	public int order;
	public int kind;
	public int marketId;
	public String name;
	public int code;

	/**
	 * Overwrites all six fields from the given market, which must be non-null.
	 */
	public void load(QuoteResponse.Market market) {
		marketId = market.id;
		name = market.name;
		kind = market.kind;
		order = market.order;
		group = market.group;
		code = market.code;
	}
}
