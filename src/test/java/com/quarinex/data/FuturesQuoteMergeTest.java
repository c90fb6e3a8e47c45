/*
 * Checks that FuturesQuote merges partial updates: a full NewTrendPush is copied in as the
 * starting snapshot, then an update or a QuoteDelta is applied and each field is checked to have
 * changed only when the message's mask flags it.
 */
package com.quarinex.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Pushed updates merged into a quote: only the fields whose mask bit is set change. */
public class FuturesQuoteMergeTest {

	/**
	 * Fields left unset in the push stay zero, so lowPrice starts at 0, and the quote's book has
	 * twelve levels per side.
	 */
	private static FuturesQuote snapshot() {
		NewTrendPush full = new NewTrendPush();
		full.instrument.copyFrom(QuoteRecordsTest.instrument(3001, "cu1509"));
		full.lastPrice = 41000f;
		full.highPrice = 41100f;
		full.prevSettle = 40800f;
		full.totalVolume = 1000;
		full.bidDepth[0].price = 40990f;
		full.bidDepth[0].volume = 5;
		full.askDepth[3].price = 41040f;
		full.avgPrice = 40950f;
		FuturesQuote quote = new FuturesQuote();
		quote.copyFromMessage(full);
		return quote;
	}

	@Test
	public void newTrendPushChangesOnlyMaskedFieldsAndLevels() {
		FuturesQuote quote = snapshot();
		NewTrendPush update = new NewTrendPush();
		update.updateTime = 0x4A5B6200;
		update.lastPrice = 41050f;
		update.highPrice = 0f; // not flagged: must stay 41100
		update.totalVolume = 1200;
		update.bidDepth[0].price = 41000f; // price bit set
		update.bidDepth[0].volume = 0; // volume bit clear: stays 5
		update.askDepth[3].price = 41060f;
		update.avgPrice = 40970f;
		// The update spreads its flags over four mask words; a field whose bit is absent keeps the
		// snapshot value even when the message carries a zero for it.
		update.fieldMasks[0] = 0x1000 | 0x200000;
		update.fieldMasks[1] = 0x8000;
		update.fieldMasks[2] = 0x400000;
		update.fieldMasks[3] = 0x800;
		quote.updateFromMessage(update);
		assertEquals(41050f, quote.getLastPrice(), 0f);
		assertEquals(41100f, quote.getHighPrice(), 0f);
		assertEquals(40800f, quote.getPrevSettle(), 0f);
		assertEquals(1200, quote.getTotalVolume());
		assertEquals(41000f, quote.getBidDepth()[0].price, 0f);
		assertEquals(5, quote.getBidDepth()[0].volume);
		assertEquals(41060f, quote.getAskDepth()[3].price, 0f);
		assertEquals(40970f, quote.getAveragePrice(), 0f);
		assertEquals(0x4A5B6200, quote.getUpdateTime());
	}

	@Test
	public void quoteDeltaReplacesTheBookOnlyWithItsDepthBit() {
		FuturesQuote quote = snapshot();
		QuoteDelta delta = new QuoteDelta();
		delta.commodity.copyFrom(quote.getDetail().commodity);
		delta.hasDeal = 1;
		delta.lastPrice = 41070f;
		delta.lowPrice = 1f; // not flagged
		delta.bidDepth = new DepthLevel[] {new DepthLevel()};
		// With mask 16 the last price is taken, lowPrice, unflagged, stays 0, and the book keeps
		// its twelve levels although the delta carries only one.
		delta.fieldMask = 16;
		quote.applyDelta(delta);
		assertEquals(41070f, quote.getLastPrice(), 0f);
		assertEquals(0f, quote.getLowPrice(), 0f);
		assertEquals(12, quote.getBidDepth().length);

		// 0x21 carries the level counts, low nibble for bids (1) and high nibble for asks (2);
		// with mask 131072 (0x20000) the delta's arrays replace the book and the counts are
		// copied.
		delta.structCounts = 0x21;
		delta.askDepth = new DepthLevel[] {new DepthLevel(), new DepthLevel()};
		delta.fieldMask = 131072;
		quote.applyDelta(delta);
		assertEquals(1, quote.getBidStructCount());
		assertEquals(2, quote.getAskStructCount());
		assertEquals(1, quote.getBidDepth().length);
	}
}
