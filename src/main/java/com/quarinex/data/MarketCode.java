package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The market a list answer is for: type, block, priority and level, each a short on the wire. */
public final class MarketCode {
	public int marketType;
	public int marketBlock;
	public int priority;
	public int level;

	public void read(DataInputStream in) throws IOException {
		marketType = in.readShort();
		marketBlock = in.readShort();
		priority = in.readShort();
		level = in.readShort();
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeShort(marketType);
		out.writeShort(marketBlock);
		out.writeShort(priority);
		out.writeShort(level);
	}
}
