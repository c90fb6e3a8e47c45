package com.quarinex.data;

/** Identifiers of a symbol for FuturesQuote.copyFromBuffer. */
public final class QuoteBuffer {
	public byte[] codeBytes = new byte[0];
	public byte[] extBytes = new byte[0];
	public DetailInfo info;
	public byte precision;
}
