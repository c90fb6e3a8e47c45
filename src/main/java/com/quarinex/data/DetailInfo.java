package com.quarinex.data;

/** Name of a symbol for FuturesQuote.copyFromBuffer: the display name and its fixed-size bytes. */
public final class DetailInfo {
	public byte[] name = new byte[0];
	public byte[] nameBytes = new byte[0];
}
