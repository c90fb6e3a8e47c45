package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Head of a page of QuoteRecordA: total records of the list (int), count, the depth levels
 * each record carries per side (short). 6 bytes.
 */
public final class PageHeader {
	public int total;
	public int count;

	public void read(DataInputStream in) {
		try {
			total = in.readInt();
			count = in.readShort();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(total);
		out.writeShort(count);
	}

	public int getHeaderSize() {
		return 6;
	}
}
