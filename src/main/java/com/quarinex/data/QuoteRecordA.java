/*
 * Reads and writes one page-form quote snapshot whose depth per side is given by the caller's
 * column count rather than by the record itself. read runs readFields, which reads the commodity,
 * links the first matching requested instrument, reads the price head, then branches on
 * contractType into the stock or futures block and reads columns bid levels followed by columns
 * ask levels. header.length is then derived from the same inputs so the caller can step to the
 * next record. writeTo mirrors this order and pads short depth arrays. QuoteRecordB reuses the
 * nested Header, Futures and Stock blocks.
 */
package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A snapshot from an old (version up to 2) server, page form: the header (commodity, contractType,
 * updateTime, last/open/high/low) then the stock block (contractType 0) or the futures block. Each
 * side carries as many depth levels as the page header's columns. header.length is the byte size.
 */
public final class QuoteRecordA {
	public Header header = new Header();
	public Futures futures = new Futures();
	public Stock stock = new Stock();

	/** Common part. instrument is the requested one whose commodity matches, or null. */
	public static final class Header {
		public Commodity commodity;
		public Instrument instrument;
		public int contractType;
		public int updateTime;
		public float lastPrice;
		public float openPrice;
		public float highPrice;
		public float lowPrice;
		public int length;

		/**
		 * contractType arrives as a signed byte, so wire values 128 to 255 come out negative;
		 * writePrices writes only the low byte back, so the round trip keeps the wire value.
		 */
		void readPrices(DataInputStream in) throws IOException {
			contractType = in.readByte();
			updateTime = in.readInt();
			lastPrice = in.readFloat();
			openPrice = in.readFloat();
			highPrice = in.readFloat();
			lowPrice = in.readFloat();
		}

		void writePrices(DataOutputStream out) throws IOException {
			out.writeByte(contractType);
			out.writeInt(updateTime);
			out.writeFloat(lastPrice);
			out.writeFloat(openPrice);
			out.writeFloat(highPrice);
			out.writeFloat(lowPrice);
		}
	}

	public static final class Futures {
		public float prevClose;
		public float prevSettle;
		public float settlePrice;
		public long holdingPrevious;
		public long holdingDelta;
		public long holdingTotal;
		public long volumeNow;
		public long totalVolume;
		public float volumeRatio;
		public float innerVolume;
		public float outerVolume;
		public byte bidStructCount;
		public byte askStructCount;
		public DepthLevel[] bidDepth = new DepthLevel[0];
		public DepthLevel[] askDepth = new DepthLevel[0];

		/**
		 * 64 bytes: three floats (12), five longs (40), three floats (12); the depth levels are
		 * not included.
		 */
		static final int SIZE = 3 * 4 + 5 * 8 + 3 * 4;

		void read(DataInputStream in) throws IOException {
			prevClose = in.readFloat();
			prevSettle = in.readFloat();
			settlePrice = in.readFloat();
			holdingPrevious = in.readLong();
			holdingDelta = in.readLong();
			holdingTotal = in.readLong();
			volumeNow = in.readLong();
			totalVolume = in.readLong();
			volumeRatio = in.readFloat();
			innerVolume = in.readFloat();
			outerVolume = in.readFloat();
		}

		void writeTo(DataOutputStream out) throws IOException {
			out.writeFloat(prevClose);
			out.writeFloat(prevSettle);
			out.writeFloat(settlePrice);
			out.writeLong(holdingPrevious);
			out.writeLong(holdingDelta);
			out.writeLong(holdingTotal);
			out.writeLong(volumeNow);
			out.writeLong(totalVolume);
			out.writeFloat(volumeRatio);
			out.writeFloat(innerVolume);
			out.writeFloat(outerVolume);
		}
	}

	public static final class Stock {
		public float prevClose;
		public float settlePrice;
		public long volumeNow;
		public long totalVolume;
		public float turnoverValue;
		public float volumeRatio;
		public float innerVolume;
		public float outerVolume;
		public byte bidStructCount;
		public byte askStructCount;
		public DepthLevel[] bidDepth = new DepthLevel[0];
		public DepthLevel[] askDepth = new DepthLevel[0];

		/**
		 * 40 bytes: two floats (8), two longs (16), four floats (16); the depth levels are not
		 * included.
		 */
		static final int SIZE = 2 * 4 + 2 * 8 + 4 * 4;

		void read(DataInputStream in) throws IOException {
			prevClose = in.readFloat();
			settlePrice = in.readFloat();
			volumeNow = in.readLong();
			totalVolume = in.readLong();
			turnoverValue = in.readFloat();
			volumeRatio = in.readFloat();
			innerVolume = in.readFloat();
			outerVolume = in.readFloat();
		}

		void writeTo(DataOutputStream out) throws IOException {
			out.writeFloat(prevClose);
			out.writeFloat(settlePrice);
			out.writeLong(volumeNow);
			out.writeLong(totalVolume);
			out.writeFloat(turnoverValue);
			out.writeFloat(volumeRatio);
			out.writeFloat(innerVolume);
			out.writeFloat(outerVolume);
		}
	}

	/** A short stream is printed and swallowed; header.length still counts the whole record. */
	public void read(DataInputStream in, int columns, Instrument[] instruments) {
		try {
			readFields(in, columns, instruments);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// This runs even after a failed read and uses whatever contractType holds; with a 5-column
		// stock page it is Commodity.size() + 21 + 40 + 80, each level being counted as 8 bytes.
		header.length = Commodity.size() + 1 + 4 + 4 * 4 + (header.contractType == 0 ? Stock.SIZE : Futures.SIZE)
				+ columns * 2 * 8;
	}

	private void readFields(DataInputStream in, int columns, Instrument[] instruments) throws IOException {
		header.commodity = new Commodity();
		header.commodity.read(in);
		// Cleared first so that a reused record does not keep an instrument matched by an earlier
		// read.
		header.instrument = null;
		if (instruments != null) {
			for (int i = 0; i < instruments.length; i++) {
				// Null entries are skipped and the first match wins, so duplicates later in the
				// array are never linked.
				if (instruments[i] != null && instruments[i].commodity.matches(header.commodity)) {
					header.instrument = instruments[i];
					break;
				}
			}
		}
		header.readPrices(in);
		if (header.contractType == 0) {
			stock.read(in);
			// The cast keeps only the low 8 bits of columns, so the counts match the arrays only
			// while columns stays below 128.
			stock.bidStructCount = stock.askStructCount = (byte) columns;
			stock.bidDepth = QuoteDelta.readLevels(in, columns);
			stock.askDepth = QuoteDelta.readLevels(in, columns);
		} else {
			futures.read(in);
			futures.bidStructCount = futures.askStructCount = (byte) columns;
			futures.bidDepth = QuoteDelta.readLevels(in, columns);
			futures.askDepth = QuoteDelta.readLevels(in, columns);
		}
	}

	/** Writes the record with columns levels per side (missing levels as zeros). */
	public void writeTo(DataOutputStream out, int columns) throws IOException {
		header.commodity.writeTo(out);
		header.writePrices(out);
		if (header.contractType == 0) {
			stock.writeTo(out);
			writeLevels(out, stock.bidDepth, columns);
			writeLevels(out, stock.askDepth, columns);
		} else {
			futures.writeTo(out);
			writeLevels(out, futures.bidDepth, columns);
			writeLevels(out, futures.askDepth, columns);
		}
	}

	/**
	 * Writes exactly count levels: a null array, a shorter array or a null entry is filled with a
	 * fresh DepthLevel, and entries past count are dropped; QuoteRecordB passes each array's own
	 * length.
	 */
	static void writeLevels(DataOutputStream out, DepthLevel[] levels, int count) throws IOException {
		DepthLevel empty = new DepthLevel();
		for (int i = 0; i < count; i++) {
			(levels != null && i < levels.length && levels[i] != null ? levels[i] : empty).writeTo(out);
		}
	}
}
