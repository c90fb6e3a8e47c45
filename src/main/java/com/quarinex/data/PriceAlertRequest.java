package com.quarinex.data;

import com.connection.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A price warning to set: the quote head, then market (short), code (codeLength bytes), upper and
 * lower price (floats), the hand, volume, position and amount limits, triggerType (1 above the
 * upper price, 2 below the lower one), time (DOS) and flags (ints).
 */
public final class PriceAlertRequest extends Packet {
	public short market;
	public byte[] code = new byte[0];
	public float upperPrice;
	public float lowerPrice;
	public int handUpper;
	public int volumeUpper;
	public int positionUpper;
	public int amountUpper;
	public int triggerType;
	public int time;
	public int flags;

	public PriceAlertRequest() {
		header = new JQuoteClientHead();
	}

	@Override
	public int getPriority() {
		return 2 + DebugConfig.codeLength + 2 * 4 + 7 * 4;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		market = in.readShort();
		code = Instrument.readText(in, DebugConfig.codeLength);
		upperPrice = in.readFloat();
		lowerPrice = in.readFloat();
		handUpper = in.readInt();
		volumeUpper = in.readInt();
		positionUpper = in.readInt();
		amountUpper = in.readInt();
		triggerType = in.readInt();
		time = in.readInt();
		flags = in.readInt();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		header.writeTo(out);
		out.writeShort(market);
		Instrument.writeFixed(out, code, DebugConfig.codeLength);
		out.writeFloat(upperPrice);
		out.writeFloat(lowerPrice);
		out.writeInt(handUpper);
		out.writeInt(volumeUpper);
		out.writeInt(positionUpper);
		out.writeInt(amountUpper);
		out.writeInt(triggerType);
		out.writeInt(time);
		out.writeInt(flags);
	}
}
