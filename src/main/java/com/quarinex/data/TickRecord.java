/*
 * Holds one 19-byte tick and converts it to and from the wire. read decodes the price through
 * IntCodec, widens volume and open interest from int and skips the reserved bytes. writeTo narrows
 * them back and writes zeros as the reserved bytes.
 */
package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One tick, 19 bytes: time (DOS date-time), price (IntCodec), volume, openInterest (ints),
 * direction (1 sell, 2 buy) and 2 reserved bytes.
 */
public final class TickRecord {
	public int time;
	public float price;
	public long volume;
	public long openInterest;
	public byte direction;

	public void read(DataInputStream in) {
		try {
			IntCodec codec = new IntCodec();
			time = in.readInt();
			codec.setValue(in.readInt());
			price = codec.floatValue();
			volume = in.readInt();
			openInterest = in.readInt();
			direction = in.readByte();
			// 4 + 4 + 4 + 4 + 1 read so far, plus these 2, keeps the 19-byte stride.
			in.skipBytes(2);
		} catch (IOException ex) {
			// Unlike the page readers that print and swallow, a short stream here fails the
			// caller.
			throw new RuntimeException(ex);
		}
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(time);
		out.writeInt(IntCodec.encode(price));
		// The cast keeps only the low 32 bits, so values beyond int range do not survive.
		out.writeInt((int) volume);
		out.writeInt((int) openInterest);
		out.writeByte(direction);
		out.writeShort(0);
	}

	public void copyFrom(TickRecord other) {
		time = other.time;
		price = other.price;
		volume = other.volume;
		openInterest = other.openInterest;
		direction = other.direction;
	}
}
