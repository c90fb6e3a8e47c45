/*
 * Holder of a price, one bid level, one ask level and an instrument, each created non-null.
 */
package com.quarinex.data;

/** A one-level book for FuturesQuote.copyFromEntrust. */
public final class EntrustInfo {
	public float price;
	public DepthLevel bid = new DepthLevel();
	public DepthLevel ask = new DepthLevel();
	public Instrument instrument = new Instrument();
}
