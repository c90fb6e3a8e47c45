package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A symbol's description. Wire layout: the commodity, the name in NAME_LENGTH bytes, precision,
 * marketType, dataTime (DOS date-time), dealerCode, then the trade code in codeLength bytes.
 * codeBytes and extBytes are filled locally (FuturesQuote.copyFromBuffer), never sent.
 */
public final class Instrument {
	public static final int NAME_LENGTH = 20;

	public Commodity commodity = new Commodity();
	public byte[] name = new byte[0];
	/** decimal digits of the price */
	public byte precision;
	public byte marketType;
	public int dataTime;
	public int dealerCode;
	public byte[] contractCode = new byte[0];
	public byte[] codeBytes = new byte[QuoteConst.CODE_BYTES_LENGTH];
	public byte[] extBytes = new byte[QuoteConst.EXT_BYTES_LENGTH];

	public static int size() {
		return Commodity.size() + NAME_LENGTH + 1 + 1 + 4 + 4 + DebugConfig.codeLength;
	}

	public void read(DataInputStream istream) throws IOException {
		commodity.read(istream);
		name = readText(istream, NAME_LENGTH);
		precision = istream.readByte();
		marketType = istream.readByte();
		dataTime = istream.readInt();
		dealerCode = istream.readInt();
		contractCode = readText(istream, DebugConfig.codeLength);
	}

	public void writeTo(DataOutputStream ostream) throws IOException {
		commodity.writeTo(ostream);
		writeFixed(ostream, name, NAME_LENGTH);
		ostream.writeByte(precision);
		ostream.writeByte(marketType);
		ostream.writeInt(dataTime);
		ostream.writeInt(dealerCode);
		writeFixed(ostream, contractCode, DebugConfig.codeLength);
	}

	/** Reads a zero-padded text field and drops the padding. */
	static byte[] readText(DataInputStream istream, int length) throws IOException {
		byte[] raw = new byte[length];
		istream.readFully(raw);
		int end = length;
		while (end > 0 && raw[end - 1] == 0) {
			end--;
		}
		byte[] text = new byte[end];
		System.arraycopy(raw, 0, text, 0, end);
		return text;
	}

	static void writeFixed(DataOutputStream ostream, byte[] value, int length) throws IOException {
		byte[] fixed = new byte[length];
		if (value != null) {
			System.arraycopy(value, 0, fixed, 0, Math.min(value.length, length));
		}
		ostream.write(fixed);
	}

	public void setCommodity(Commodity source) {
		commodity.copyFrom(source);
	}

	/** The same symbol: compared by commodity. */
	public boolean matches(Instrument other) {
		return other != null && commodity.matches(other.commodity);
	}

	/** Whether both data times fall on the same day (DOS date bits 17 and up). */
	public boolean isSameDate(Instrument other) {
		return other != null && (dataTime >>> 17) == (other.dataTime >>> 17);
	}

	public void copyFrom(Instrument other) {
		if (other == null) {
			return;
		}
		commodity.copyFrom(other.commodity);
		name = other.name == null ? null : (byte[]) other.name.clone();
		precision = other.precision;
		marketType = other.marketType;
		dataTime = other.dataTime;
		dealerCode = other.dealerCode;
		contractCode = other.contractCode == null ? null : (byte[]) other.contractCode.clone();
		codeBytes = other.codeBytes == null ? null : (byte[]) other.codeBytes.clone();
		extBytes = other.extBytes == null ? null : (byte[]) other.extBytes.clone();
	}

	@Override
	public String toString() {
		return "{[Instrument] " + commodity + ", name=" + new String(name) + ", precision=" + precision + "}";
	}
}
