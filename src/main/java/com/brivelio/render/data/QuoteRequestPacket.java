/*
 * Writes a quote request: the head, the two body bytes, then each commodity in array order.
 * getPriority returns the byte count of everything after the head.
 */
package com.brivelio.render.data;

import com.connection.Packet;
import com.quarinex.data.Commodity;
import com.quarinex.data.JQuoteClientHead;
import java.io.DataOutputStream;
import java.io.IOException;

/** A quote request (type 153): the head, the body (kind, count) and the commodities. */
public final class QuoteRequestPacket extends Packet {
	public static final class Body {
		public byte kind;
		public byte count;

		public int getSize() {
			return 2;
		}
	}

	public Body body = new Body();
	public Commodity[] commodities = new Commodity[0];

	public QuoteRequestPacket() {
		header = new JQuoteClientHead();
	}

	@Override
	public int getPriority() {
		// Payload size without the head, for example 2 + 3 × Commodity.size() for three
		// commodities.
		return body.getSize() + commodities.length * Commodity.size();
	}

	@Override
	public void writeTo(DataOutputStream ostream) throws IOException {
		header.writeTo(ostream);
		ostream.writeByte(body.kind);
		ostream.writeByte(body.count);
		for (int i = 0; i < commodities.length; i++) {
			commodities[i].writeTo(ostream);
		}
	}
}
