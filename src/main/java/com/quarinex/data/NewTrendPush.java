/*
 * Holds one pushed quote and moves it to and from a stream in a single fixed layout. readFields
 * and writeTo walk the same fields in the same order, so any field added or moved must change
 * both, and size() too. The 12 bid levels come first, then the 12 ask levels. copyFrom fills this
 * record's existing instrument and depth objects and gives it its own copies of the byte arrays.
 */
package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A quote pushed by a new (version above 2) server, as a full snapshot or as an update. Every
 * field is always on the wire in the order of writeTo; fieldMasks tell an update which fields
 * changed (bits as FuturesQuote.updateFromMessage reads them). length is the record's byte size.
 */
public final class NewTrendPush {
	/**
	 * Levels per side; size() counts DEPTH * 2 * 8 bytes for them.
	 */
	public static final int DEPTH = 12;

	public Instrument instrument = new Instrument();
	/**
	 * Four ints read into this existing array; its length sets how many are read and written.
	 */
	public int[] fieldMasks = new int[4];
	public int updateTime;
	public byte hasDeal;
	public float lastPrice;
	public float openPrice;
	public float highPrice;
	public float lowPrice;
	public float prevClose;
	public float prevSettle;
	public float settlePrice;
	public long holdingPrevious;
	public long holdingDelta;
	public long holdingTotal;
	public long volumeNow;
	public long totalVolume;
	public float turnoverValue;
	public float volumeRatio;
	public float innerVolume;
	public float outerVolume;
	public int dealerCode;
	public short dealerFlag;
	public DepthLevel[] bidDepth = newDepth();
	public DepthLevel[] askDepth = newDepth();
	public int sequenceNo;
	public byte[] extraBytes = new byte[8];
	public int status;
	public byte[] bidBytes = new byte[QuoteConst.EXT_BYTES_LENGTH];
	public byte[] askBytes = new byte[QuoteConst.EXT_BYTES_LENGTH];
	public short bidLevelCount;
	public short askLevelCount;
	public int tradeCount;
	public int openInterestCode;
	public int quoteTime;
	public float preClose;
	public float preSettle;
	public byte[] typeBytes = new byte[QuoteConst.EXT_BYTES_LENGTH];
	public float turnover;
	public float avgPrice;
	public float ratioA;
	public float ratioB;
	public float changeRate;
	/**
	 * Set by read to size(), or taken from the source by copyFrom; never sent on the wire.
	 */
	public int length;

	/**
	 * Fills every slot, so read and copyFrom can call into any level without a null check.
	 */
	private static DepthLevel[] newDepth() {
		DepthLevel[] levels = new DepthLevel[DEPTH];
		for (int i = 0; i < DEPTH; i++) {
			levels[i] = new DepthLevel();
		}
		return levels;
	}

	/**
	 * Sums every field's byte width in writeTo order. With codeLength 12, Instrument.size() is
	 * 2+12+20+1+1+4+4+12 = 56, and the other constant terms add 363, so the total is 419 + 3 *
	 * EXT_BYTES_LENGTH. codeLength is read at call time.
	 */
	public static int size() {
		return Instrument.size() + 16 + 4 + 1 + 7 * 4 + 5 * 8 + 4 * 4 + 4 + 2 + DEPTH * 2 * 8 + 4 + 8 + 4
				+ QuoteConst.EXT_BYTES_LENGTH * 3 + 2 + 2 + 4 * 3 + 4 * 2 + 4 * 5;
	}

	/** A short stream is printed and swallowed; length stays the record size either way. */
	public void read(DataInputStream in) {
		// Set before reading, so length holds the record size even when the stream runs short.
		length = size();
		try {
			readFields(in);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A short stream stops at the first missing field, and the remaining fields keep their old
	 * values.
	 */
	private void readFields(DataInputStream in) throws IOException {
		instrument.read(in);
		for (int i = 0; i < fieldMasks.length; i++) {
			fieldMasks[i] = in.readInt();
		}
		updateTime = in.readInt();
		hasDeal = in.readByte();
		lastPrice = in.readFloat();
		openPrice = in.readFloat();
		highPrice = in.readFloat();
		lowPrice = in.readFloat();
		prevClose = in.readFloat();
		prevSettle = in.readFloat();
		settlePrice = in.readFloat();
		holdingPrevious = in.readLong();
		holdingDelta = in.readLong();
		holdingTotal = in.readLong();
		volumeNow = in.readLong();
		totalVolume = in.readLong();
		turnoverValue = in.readFloat();
		volumeRatio = in.readFloat();
		innerVolume = in.readFloat();
		outerVolume = in.readFloat();
		dealerCode = in.readInt();
		dealerFlag = in.readShort();
		// All bid levels are read before any ask level, the same order writeTo uses.
		for (int i = 0; i < DEPTH; i++) {
			bidDepth[i].read(in);
		}
		for (int i = 0; i < DEPTH; i++) {
			askDepth[i].read(in);
		}
		sequenceNo = in.readInt();
		// readFully reads exactly as many bytes as the array holds, so these arrays must keep
		// their initial sizes or every later field shifts.
		in.readFully(extraBytes);
		status = in.readInt();
		in.readFully(bidBytes);
		in.readFully(askBytes);
		bidLevelCount = in.readShort();
		askLevelCount = in.readShort();
		tradeCount = in.readInt();
		openInterestCode = in.readInt();
		quoteTime = in.readInt();
		preClose = in.readFloat();
		preSettle = in.readFloat();
		in.readFully(typeBytes);
		turnover = in.readFloat();
		avgPrice = in.readFloat();
		ratioA = in.readFloat();
		ratioB = in.readFloat();
		changeRate = in.readFloat();
	}

	/**
	 * The byte layout here must match readFields field for field.
	 */
	public void writeTo(DataOutputStream out) throws IOException {
		instrument.writeTo(out);
		for (int i = 0; i < fieldMasks.length; i++) {
			out.writeInt(fieldMasks[i]);
		}
		out.writeInt(updateTime);
		out.writeByte(hasDeal);
		out.writeFloat(lastPrice);
		out.writeFloat(openPrice);
		out.writeFloat(highPrice);
		out.writeFloat(lowPrice);
		out.writeFloat(prevClose);
		out.writeFloat(prevSettle);
		out.writeFloat(settlePrice);
		out.writeLong(holdingPrevious);
		out.writeLong(holdingDelta);
		out.writeLong(holdingTotal);
		out.writeLong(volumeNow);
		out.writeLong(totalVolume);
		out.writeFloat(turnoverValue);
		out.writeFloat(volumeRatio);
		out.writeFloat(innerVolume);
		out.writeFloat(outerVolume);
		out.writeInt(dealerCode);
		out.writeShort(dealerFlag);
		for (int i = 0; i < DEPTH; i++) {
			bidDepth[i].writeTo(out);
		}
		for (int i = 0; i < DEPTH; i++) {
			askDepth[i].writeTo(out);
		}
		out.writeInt(sequenceNo);
		// Pads with zeros or truncates to the fixed width, so the record keeps its size whatever
		// the array length.
		Instrument.writeFixed(out, extraBytes, 8);
		out.writeInt(status);
		Instrument.writeFixed(out, bidBytes, QuoteConst.EXT_BYTES_LENGTH);
		Instrument.writeFixed(out, askBytes, QuoteConst.EXT_BYTES_LENGTH);
		out.writeShort(bidLevelCount);
		out.writeShort(askLevelCount);
		out.writeInt(tradeCount);
		out.writeInt(openInterestCode);
		out.writeInt(quoteTime);
		out.writeFloat(preClose);
		out.writeFloat(preSettle);
		Instrument.writeFixed(out, typeBytes, QuoteConst.EXT_BYTES_LENGTH);
		out.writeFloat(turnover);
		out.writeFloat(avgPrice);
		out.writeFloat(ratioA);
		out.writeFloat(ratioB);
		out.writeFloat(changeRate);
	}

	/**
	 * other must be non-null. Its depth arrays must have at least DEPTH levels each.
	 */
	public void copyFrom(NewTrendPush other) {
		instrument.copyFrom(other.instrument);
		fieldMasks = (int[]) other.fieldMasks.clone();
		updateTime = other.updateTime;
		hasDeal = other.hasDeal;
		lastPrice = other.lastPrice;
		openPrice = other.openPrice;
		highPrice = other.highPrice;
		lowPrice = other.lowPrice;
		prevClose = other.prevClose;
		prevSettle = other.prevSettle;
		settlePrice = other.settlePrice;
		holdingPrevious = other.holdingPrevious;
		holdingDelta = other.holdingDelta;
		holdingTotal = other.holdingTotal;
		volumeNow = other.volumeNow;
		totalVolume = other.totalVolume;
		turnoverValue = other.turnoverValue;
		volumeRatio = other.volumeRatio;
		innerVolume = other.innerVolume;
		outerVolume = other.outerVolume;
		dealerCode = other.dealerCode;
		dealerFlag = other.dealerFlag;
		for (int i = 0; i < DEPTH; i++) {
			// Copies into this record's own DepthLevel objects, so references already held to them
			// see the new values.
			bidDepth[i].copyFrom(other.bidDepth[i]);
			askDepth[i].copyFrom(other.askDepth[i]);
		}
		sequenceNo = other.sequenceNo;
		// Cloned so that later changes to other's bytes do not reach this record.
		extraBytes = (byte[]) other.extraBytes.clone();
		status = other.status;
		bidBytes = (byte[]) other.bidBytes.clone();
		askBytes = (byte[]) other.askBytes.clone();
		bidLevelCount = other.bidLevelCount;
		askLevelCount = other.askLevelCount;
		tradeCount = other.tradeCount;
		openInterestCode = other.openInterestCode;
		quoteTime = other.quoteTime;
		preClose = other.preClose;
		preSettle = other.preSettle;
		typeBytes = (byte[]) other.typeBytes.clone();
		turnover = other.turnover;
		avgPrice = other.avgPrice;
		ratioA = other.ratioA;
		ratioB = other.ratioB;
		changeRate = other.changeRate;
		// Copies the source's recorded size instead of recomputing it.
		length = other.length;
	}
}
