package com.quarinex.data;

import com.connection.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A tick request (type 151): the quote head, then the body. */
public final class OutgoingPacket extends Packet {
	/**
	 * commodity, kind (byte), offset (short: the first tick wanted), pageSize (short), type
	 * (byte), date (int, DOS date).
	 */
	public static final class Body {
		public Commodity commodity = new Commodity();
		public byte kind;
		public short offset;
		public short pageSize;
		public byte type;
		public int date;

		public int byteSize() {
			return Commodity.size() + 1 + 2 + 2 + 1 + 4;
		}

		public void read(DataInputStream in) throws IOException {
			commodity.read(in);
			kind = in.readByte();
			offset = in.readShort();
			pageSize = in.readShort();
			type = in.readByte();
			date = in.readInt();
		}

		void writeTo(DataOutputStream out) throws IOException {
			commodity.writeTo(out);
			out.writeByte(kind);
			out.writeShort(offset);
			out.writeShort(pageSize);
			out.writeByte(type);
			out.writeInt(date);
		}
	}

	public Body body = new Body();

	public OutgoingPacket() {
		header = new JQuoteClientHead();
	}

	@Override
	public int getPriority() {
		return body.byteSize();
	}

	@Override
	public void writeTo(DataOutputStream ostream) throws IOException {
		header.writeTo(ostream);
		body.writeTo(ostream);
	}
}
