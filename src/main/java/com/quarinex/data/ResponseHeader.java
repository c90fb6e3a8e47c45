package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Head of a symbol list answer other than a market's: the total of the list (int), 4 bytes. */
public final class ResponseHeader {
	public int total;

	public void read(DataInputStream in) {
		try {
			total = in.readInt();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(total);
	}

	public int getHeaderSize() {
		return 4;
	}
}
