package com.brivelio.render.data;

import com.connection.Packet;
import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.MarketCode;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A market list page request (type 52): the head, then the body: query (MarketCode, echoed back
 * in the answer's MarketHeader), flag (byte), pageSize (short), sortMode and filterMode (bytes).
 */
public final class RefreshRequestPacket extends Packet {
	public static final class Body {
		public MarketCode query = new MarketCode();
		public byte flag;
		public short pageSize;
		public byte sortMode;
		public byte filterMode;

		public int getSize() {
			return 8 + 1 + 2 + 1 + 1;
		}
	}

	public Body body = new Body();

	public RefreshRequestPacket() {
		header = new JQuoteClientHead();
	}

	@Override
	public int getPriority() {
		return body.getSize();
	}

	@Override
	public void writeTo(DataOutputStream ostream) throws IOException {
		header.writeTo(ostream);
		body.query.writeTo(ostream);
		ostream.writeByte(body.flag);
		ostream.writeShort(body.pageSize);
		ostream.writeByte(body.sortMode);
		ostream.writeByte(body.filterMode);
	}
}
