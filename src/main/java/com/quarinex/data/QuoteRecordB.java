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

	public void read(DataInputStream in) throws IOException {
		header.instrument = new Instrument();
		header.instrument.read(in);
		header.readPrices(in);
		int size = Instrument.size() + 1 + 4 + 4 * 4 + 2;
		byte bidCount;
		byte askCount;
		DepthLevel[] bids;
		DepthLevel[] asks;
		if (header.contractType == 0) {
			size += stock.read(in);
		} else {
			size += futures.read(in);
		}
		bidCount = in.readByte();
		askCount = in.readByte();
		bids = QuoteDelta.readLevels(in, bidCount);
		asks = QuoteDelta.readLevels(in, askCount);
		if (header.contractType == 0) {
			stock.bidStructCount = bidCount;
			stock.askStructCount = askCount;
			stock.bidDepth = bids;
			stock.askDepth = asks;
		} else {
			futures.bidStructCount = bidCount;
			futures.askStructCount = askCount;
			futures.bidDepth = bids;
			futures.askDepth = asks;
		}
		header.length = size + (bids.length + asks.length) * 8;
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
