package com.quarinex.data;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The quote part of a tick answer: commodity, bid, ask and last price (IntCodec ints), volume
 * (int) and status (byte). TradeDetailHandler reads it field by field.
 */
public final class IncomingPacket {
	public Commodity commodity = new Commodity();
	public float bidPrice;
	public float askPrice;
	public float lastPrice;
	public int volume;
	public byte status;

	public void writeTo(DataOutputStream out) throws IOException {
		commodity.writeTo(out);
		out.writeInt(IntCodec.encode(bidPrice));
		out.writeInt(IntCodec.encode(askPrice));
		out.writeInt(IntCodec.encode(lastPrice));
		out.writeInt(volume);
		out.writeByte(status);
	}
}
