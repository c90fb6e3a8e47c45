package com.quarinex.data;

/** A sub-market of a market list: id, the type it belongs to and its name bytes. */
public final class SubmarketRecord {
	public short id;
	public int type;
	public byte[] name = new byte[0];
}
