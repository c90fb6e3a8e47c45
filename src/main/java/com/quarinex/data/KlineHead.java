/*
 * Header of a K-line response read from a stream: a Commodity followed by type and weight bytes,
 * an int time and an add-push byte.
 */
package com.quarinex.data;

import app.crypto.PushHelper;
import java.io.DataInputStream;
import java.io.IOException;

public class KlineHead {
	public Commodity head = new Commodity();
	public byte type;
	public byte weight;
	public int lastOldTime;
	public byte addPush;

	/**
	 * Totals codeLength + 9; the fields read after the commodity take 7 of those bytes.
	 */
	public int size() {
		return DebugConfig.codeLength + 2 + 4 + 2 + 1;
	}
	
	/**
	 * Throws IOException on a short stream, leaving the fields read before it already set.
	 */
	public void read(DataInputStream istream) throws IOException {
	    head.read(istream);
		type = istream.readByte();
		weight = istream.readByte();
		lastOldTime = istream.readInt();
		addPush = istream.readByte();
    }
	
	@Override
	public String toString() {
        StringBuilder builder = new StringBuilder("{[kline head]");
    	builder.append(head.toString());
    	builder.append("type=").append(type).append(", ");
    	builder.append("weight=").append(weight).append(", ");
    	builder.append("last_old_time=").append(PushHelper.formatTime(lastOldTime)).append(", ");
    	builder.append("add_push=").append(addPush).append("}");
    	return builder.toString();
	}
}
