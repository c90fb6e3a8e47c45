package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An update pushed by an old (version up to 2) server: FuturesQuote.applyDelta takes the fields
 * whose fieldMask bit is set. structCounts holds the bid level count in its low nibble and the
 * ask count in its high nibble; that many levels follow. length is the record's byte size.
 */
public final class QuoteDelta {
	public Commodity commodity = new Commodity();
	public int fieldMask;
	public byte hasDeal;
	public int updateTime;
	public float prevClose;
	public float prevSettle;
	public float lastPrice;
	public float openPrice;
	public float highPrice;
	public float lowPrice;
	public float settlePrice;
	public long volumeNow;
	public float turnoverValue;
	public long totalVolume;
	public long holdingDelta;
	public long holdingTotal;
	public float innerVolume;
	public float outerVolume;
	public float volumeRatio;
	public float changeRate;
	public byte structCounts;
	public DepthLevel[] bidDepth = new DepthLevel[0];
	public DepthLevel[] askDepth = new DepthLevel[0];
	public int length;

	/** A short stream is printed and swallowed; length then counts what the counts announced. */
	public void read(DataInputStream in) {
		try {
			readFields(in);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		length = Commodity.size() + 4 + 1 + 4 + 7 * 4 + 8 + 4 + 3 * 8 + 4 * 4 + 1
				+ ((structCounts & 15) + (structCounts >> 4 & 15)) * 8;
	}

	private void readFields(DataInputStream in) throws IOException {
		commodity.read(in);
		fieldMask = in.readInt();
		hasDeal = in.readByte();
		updateTime = in.readInt();
		prevClose = in.readFloat();
		prevSettle = in.readFloat();
		lastPrice = in.readFloat();
		openPrice = in.readFloat();
		highPrice = in.readFloat();
		lowPrice = in.readFloat();
		settlePrice = in.readFloat();
		volumeNow = in.readLong();
		turnoverValue = in.readFloat();
		totalVolume = in.readLong();
		holdingDelta = in.readLong();
		holdingTotal = in.readLong();
		innerVolume = in.readFloat();
		outerVolume = in.readFloat();
		volumeRatio = in.readFloat();
		changeRate = in.readFloat();
		structCounts = in.readByte();
		bidDepth = readLevels(in, structCounts & 15);
		askDepth = readLevels(in, structCounts >> 4 & 15);
	}

	static DepthLevel[] readLevels(DataInputStream in, int count) throws IOException {
		DepthLevel[] levels = new DepthLevel[count];
		for (int i = 0; i < count; i++) {
			levels[i] = new DepthLevel();
			levels[i].read(in);
		}
		return levels;
	}

	/** Writes the record; structCounts is taken from the depth arrays. */
	public void writeTo(DataOutputStream out) throws IOException {
		structCounts = (byte) ((askDepth.length & 15) << 4 | (bidDepth.length & 15));
		commodity.writeTo(out);
		out.writeInt(fieldMask);
		out.writeByte(hasDeal);
		out.writeInt(updateTime);
		out.writeFloat(prevClose);
		out.writeFloat(prevSettle);
		out.writeFloat(lastPrice);
		out.writeFloat(openPrice);
		out.writeFloat(highPrice);
		out.writeFloat(lowPrice);
		out.writeFloat(settlePrice);
		out.writeLong(volumeNow);
		out.writeFloat(turnoverValue);
		out.writeLong(totalVolume);
		out.writeLong(holdingDelta);
		out.writeLong(holdingTotal);
		out.writeFloat(innerVolume);
		out.writeFloat(outerVolume);
		out.writeFloat(volumeRatio);
		out.writeFloat(changeRate);
		out.writeByte(structCounts);
		for (int i = 0; i < bidDepth.length; i++) {
			bidDepth[i].writeTo(out);
		}
		for (int i = 0; i < askDepth.length; i++) {
			askDepth[i].writeTo(out);
		}
	}
}
