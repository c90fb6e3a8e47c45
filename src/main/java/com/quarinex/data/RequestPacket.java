package com.quarinex.data;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An auth server request: the AuthHead that buildHead gives, then the payload (the XML body).
 */
public final class RequestPacket extends Packet {
	public byte[] payload;
	private AuthHead authHead;

	/** The head sent before the payload; the same object on each call. */
	public AuthHead buildHead() {
		if (authHead == null) {
			authHead = new AuthHead();
		}
		return authHead;
	}

	@Override
	public int getPriority() {
		return buildHead().getPriority() + (payload != null ? payload.length : 0);
	}

	@Override
	public void writeTo(DataOutputStream ostream) throws IOException {
		buildHead().writeTo(ostream);
		if (payload != null) {
			ostream.write(payload);
		}
	}

	@Override
	public String toString() {
		return "{[RequestPacket] " + buildHead() + ", payload=" + (payload != null ? payload.length : 0) + "}";
	}
}
