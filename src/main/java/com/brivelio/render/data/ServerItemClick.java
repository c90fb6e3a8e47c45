package com.brivelio.render.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Body of a server error message (type 300): errType (byte), then the text length (short) and bytes. */
public final class ServerItemClick {
	public int errType;
	public byte[] msgBytes = new byte[0];

	public void read(DataInputStream in) {
		try {
			errType = in.readByte();
			msgBytes = new byte[in.readShort()];
			in.readFully(msgBytes);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeByte(errType);
		out.writeShort(msgBytes.length);
		out.write(msgBytes);
	}
}
