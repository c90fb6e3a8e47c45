package com.quarinex.data;

import com.connection.Writable;
import java.io.DataOutputStream;
import java.io.IOException;

/** A block of ClientAuth: its market (short) and the block id (short), 4 bytes. */
public final class MarketBlock implements Writable {
	public short market;
	public short block;

	public int getLength() {
		return 4;
	}

	@Override
	public void writeTo(DataOutputStream ostream) throws IOException {
		ostream.writeShort(market);
		ostream.writeShort(block);
	}
}
