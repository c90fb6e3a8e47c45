package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A snapshot from an old (version up to 2) server, list form: the whole instrument, the header
 * prices, the stock or futures block (as QuoteRecordA), then the bid and ask level counts and
 * that many levels. header.length is the byte size.
 */
public final class QuoteRecordB {
	public QuoteRecordA.Header header = new QuoteRecordA.Header();
	public QuoteRecordA.Futures futures = new QuoteRecordA.Futures();
	public QuoteRecordA.Stock stock = new QuoteRecordA.Stock();

	/** A short stream is printed and swallowed; header.length counts what the record announced. */
	public void read(DataInputStream in) {
		try {
			readFields(in);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		int levels = header.contractType == 0 ? stock.bidStructCount + stock.askStructCount
				: futures.bidStructCount + futures.askStructCount;
		header.length = Instrument.size() + 1 + 4 + 4 * 4 + 2
				+ (header.contractType == 0 ? QuoteRecordA.Stock.SIZE : QuoteRecordA.Futures.SIZE) + levels * 8;
	}

	private void readFields(DataInputStream in) throws IOException {
		header.instrument = new Instrument();
		header.instrument.read(in);
		header.readPrices(in);
		if (header.contractType == 0) {
			stock.read(in);
			stock.bidStructCount = in.readByte();
			stock.askStructCount = in.readByte();
			stock.bidDepth = QuoteDelta.readLevels(in, stock.bidStructCount);
			stock.askDepth = QuoteDelta.readLevels(in, stock.askStructCount);
		} else {
			futures.read(in);
			futures.bidStructCount = in.readByte();
			futures.askStructCount = in.readByte();
			futures.bidDepth = QuoteDelta.readLevels(in, futures.bidStructCount);
			futures.askDepth = QuoteDelta.readLevels(in, futures.askStructCount);
		}
	}

	public void writeTo(DataOutputStream out) throws IOException {
		header.instrument.writeTo(out);
		header.writePrices(out);
		DepthLevel[] bids;
		DepthLevel[] asks;
		if (header.contractType == 0) {
			stock.writeTo(out);
			bids = stock.bidDepth;
			asks = stock.askDepth;
		} else {
			futures.writeTo(out);
			bids = futures.bidDepth;
			asks = futures.askDepth;
		}
		out.writeByte(bids.length);
		out.writeByte(asks.length);
		QuoteRecordA.writeLevels(out, bids, bids.length);
		QuoteRecordA.writeLevels(out, asks, asks.length);
	}
}
