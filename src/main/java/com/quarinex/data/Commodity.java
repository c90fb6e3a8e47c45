package com.quarinex.data;

import com.connection.Writable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A symbol on the wire: the market id as a short, then the code in DebugConfig.codeLength bytes
 * (2 + codeLength bytes). name and nameBytes are filled locally, never sent.
 */
public final class Commodity implements Writable {
	public short market;
	public byte[] code = new byte[DebugConfig.codeLength];
	public byte[] name = new byte[0];
	public byte[] nameBytes = new byte[QuoteConst.COMMODITY_BYTES_LENGTH];
	/** exchange code bytes of a trade security */
	public byte[] exchange = new byte[0];

	public static int size() {
		return 2 + DebugConfig.codeLength;
	}

	/** A short stream is printed and swallowed, as writeTo does. */
	public void read(DataInputStream istream) {
		try {
			market = istream.readShort();
			code = new byte[DebugConfig.codeLength];
			istream.readFully(code);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void writeTo(DataOutputStream ostream) {
		try {
			ostream.writeShort(market);
			byte[] fixed = new byte[DebugConfig.codeLength];
			System.arraycopy(code, 0, fixed, 0, Math.min(code.length, fixed.length));
			ostream.write(fixed);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/** Same market and the same code, ignoring trailing zero padding. */
	public boolean matches(Commodity other) {
		return other != null && market == other.market && codeText(code).equals(codeText(other.code));
	}

	public void copyFrom(Commodity other) {
		if (other == null) {
			return;
		}
		market = other.market;
		code = other.code == null ? null : (byte[]) other.code.clone();
		name = other.name == null ? null : (byte[]) other.name.clone();
		nameBytes = other.nameBytes == null ? null : (byte[]) other.nameBytes.clone();
		exchange = other.exchange == null ? null : (byte[]) other.exchange.clone();
	}

	private static String codeText(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		int end = bytes.length;
		while (end > 0 && (bytes[end - 1] == 0 || bytes[end - 1] == ' ')) {
			end--;
		}
		return new String(bytes, 0, end);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Commodity && matches((Commodity) o);
	}

	@Override
	public int hashCode() {
		return market * 31 + codeText(code).hashCode();
	}

	@Override
	public String toString() {
		return "{[Commodity] market=" + market + ", code=" + codeText(code) + "}";
	}
}
