/*
 * Holds one order-book level and moves it to and from a stream as a float price then an int
 * volume. NewTrendPush keeps twelve of these for each side.
 */
package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One order-book level: price (float) and volume (int), 8 bytes. */
public final class DepthLevel {
	public float price;
	public int volume;

	public void read(DataInputStream istream) throws IOException {
		price = istream.readFloat();
		volume = istream.readInt();
	}

	public void writeTo(DataOutputStream ostream) throws IOException {
		ostream.writeFloat(price);
		ostream.writeInt(volume);
	}

	/**
	 * A null source leaves this level unchanged.
	 */
	public void copyFrom(DepthLevel other) {
		if (other != null) {
			price = other.price;
			volume = other.volume;
		}
	}

	@Override
	public String toString() {
		return "{price=" + price + ", volume=" + volume + "}";
	}
}
