package com.quarinex.data;

/** A pushed tick: its commodity, then the 19-byte tick. */
public final class TradeMessage {
	public Commodity commodity = new Commodity();
	public TickRecord tick = new TickRecord();
}
