package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A market's description and its trading sessions. Wire layout: marketId (short), marketType
 * (byte), block (int), label (UTF), precision, volumeUnit (shorts), headerType (byte),
 * dayStartOffset (int), sessionCount (byte) and that many sessions (start, end minutes as
 * shorts), then the count of trading dates (short) and the dates (DOS date-times, ints).
 */
public final class MarketInfo {
	/** One trading session in minutes from midnight; a negative start is on the evening before. */
	public static final class TradeSession {
		public short start;
		public short end;
		/** minutes of all sessions up to the end of this one */
		public int lastIndex;
	}

	public short marketId;
	public byte marketType;
	public int block;
	public String label = "";
	/** decimal digits of the price */
	public short precision;
	public short volumeUnit;
	public byte headerType;
	/** minutes from midnight at which the trading day starts */
	public int dayStartOffset;
	public byte sessionCount;
	public TradeSession[] sessions = new TradeSession[0];
	public int[] tradeDates = new int[0];

	public void read(DataInputStream in) throws IOException {
		marketId = in.readShort();
		marketType = in.readByte();
		block = in.readInt();
		label = in.readUTF();
		precision = in.readShort();
		volumeUnit = in.readShort();
		headerType = in.readByte();
		dayStartOffset = in.readInt();
		sessionCount = in.readByte();
		sessions = new TradeSession[sessionCount];
		int minutes = 0;
		for (int i = 0; i < sessionCount; i++) {
			sessions[i] = new TradeSession();
			sessions[i].start = in.readShort();
			sessions[i].end = in.readShort();
			minutes += sessions[i].end - sessions[i].start;
			sessions[i].lastIndex = minutes;
		}
		tradeDates = new int[in.readShort()];
		for (int i = 0; i < tradeDates.length; i++) {
			tradeDates[i] = in.readInt();
		}
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeShort(marketId);
		out.writeByte(marketType);
		out.writeInt(block);
		out.writeUTF(label == null ? "" : label);
		out.writeShort(precision);
		out.writeShort(volumeUnit);
		out.writeByte(headerType);
		out.writeInt(dayStartOffset);
		out.writeByte(sessions.length);
		for (int i = 0; i < sessions.length; i++) {
			out.writeShort(sessions[i].start);
			out.writeShort(sessions[i].end);
		}
		out.writeShort(tradeDates.length);
		for (int i = 0; i < tradeDates.length; i++) {
			out.writeInt(tradeDates[i]);
		}
	}

	public void copyFrom(MarketInfo other) {
		if (other == null) {
			return;
		}
		marketId = other.marketId;
		marketType = other.marketType;
		block = other.block;
		label = other.label;
		precision = other.precision;
		volumeUnit = other.volumeUnit;
		headerType = other.headerType;
		dayStartOffset = other.dayStartOffset;
		sessionCount = other.sessionCount;
		sessions = new TradeSession[other.sessions.length];
		for (int i = 0; i < sessions.length; i++) {
			sessions[i] = new TradeSession();
			sessions[i].start = other.sessions[i].start;
			sessions[i].end = other.sessions[i].end;
			sessions[i].lastIndex = other.sessions[i].lastIndex;
		}
		tradeDates = (int[]) other.tradeDates.clone();
	}

	@Override
	public String toString() {
		return "{[MarketInfo] id=" + marketId + ", type=" + marketType + ", label=" + label + ", sessions="
				+ sessionCount + "}";
	}
}
