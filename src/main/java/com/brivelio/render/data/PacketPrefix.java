package com.brivelio.render.data;

import java.io.DataInputStream;
import java.io.IOException;

/** The fixed 37-byte prefix of a row update answer (type 61), kept as it came; the rows follow it. */
public final class PacketPrefix {
	public static final int SIZE = 37;

	public byte[] bytes = new byte[SIZE];

	public void read(DataInputStream in) {
		try {
			in.readFully(bytes);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
