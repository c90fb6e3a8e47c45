/*
 * Round-trips each wire record through DataOutputStream and DataInputStream: a record is written
 * into memory, read into a fresh object and compared field by field, with in.available() showing
 * that the reader consumed exactly the bytes the writer produced. Several tests write a record
 * twice, so the second read proves the first stopped at its own boundary. Writer lets each test
 * pass its write calls as an anonymous class, bytesOf hands the bytes back as a stream, and sizeOf
 * counts them. instrument() is the shared fixture, also used by FuturesQuoteMergeTest.
 */
package com.quarinex.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivelio.render.message.ResultItem;
import com.connection.Packet;
import com.quarinex.core.model.QuoteResponse;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.Test;

/** Each wire record read back from the bytes its writer made. */
public class QuoteRecordsTest {

	interface Writer {
		void write(DataOutputStream out) throws IOException;
	}

	private static DataInputStream bytesOf(Writer writer) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		writer.write(new DataOutputStream(bytes));
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	private static int sizeOf(Writer writer) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		writer.write(new DataOutputStream(bytes));
		return bytes.size();
	}

	/**
	 * Package-private so the merge test in the same package can reuse it; getBytes uses the
	 * platform charset, which is enough for these ASCII codes.
	 */
	static Instrument instrument(int market, String code) {
		Instrument instrument = new Instrument();
		instrument.commodity.market = (short) market;
		instrument.commodity.code = code.getBytes();
		instrument.name = "Copper".getBytes();
		instrument.precision = 1;
		instrument.dataTime = 0x4A5B6000;
		return instrument;
	}

	@Test
	public void instrumentKeepsCodeAcrossPaddingAndMatchesByCommodity() throws IOException {
		final Instrument sent = instrument(3001, "cu1509");
		sent.contractCode = "CU9".getBytes();
		DataInputStream in = bytesOf(new Writer() {
			public void write(DataOutputStream out) throws IOException {
				sent.writeTo(out);
			}
		});
		Instrument read = new Instrument();
		read.read(in);
		// Zero bytes left means the reader took the whole record, padding included, and the size
		// check below ties that count to Instrument.size().
		assertEquals(0, in.available());
		assertEquals(3001, read.commodity.market);
		assertArrayEquals("Copper".getBytes(), read.name);
		assertArrayEquals("CU9".getBytes(), read.contractCode);
		assertEquals(1, read.precision);
		// Matching goes by commodity: the same code under market 3002 does not match.
		assertTrue(read.matches(sent));
		assertEquals(Instrument.size(), sizeOf(new Writer() {
			public void write(DataOutputStream out) throws IOException {
				sent.writeTo(out);
			}
		}));
		Instrument other = instrument(3002, "cu1509");
		assertFalse(read.matches(other));
		other.dataTime = sent.dataTime + 0x1000; // same day, later hour
		assertTrue(read.isSameDate(other));
		other.dataTime = sent.dataTime + (1 << 17); // next day
		assertFalse(read.isSameDate(other));
	}

	@Test
	public void newTrendPushReadsAllFieldsAndItsLength() throws IOException {
		final NewTrendPush sent = new NewTrendPush();
		sent.instrument.copyFrom(instrument(3001, "cu1509"));
		sent.fieldMasks = new int[] {0x1000, 0x8 | 0x8000, 0x80, 0x800};
		sent.lastPrice = 41230.5f;
		// A volume above the int range shows that totalVolume travels as 64 bits; the next line
		// sets the twelfth depth level, index 11.
		sent.totalVolume = 123456789012L;
		sent.bidDepth[11].price = 41220f;
		sent.askDepth[0].volume = 77;
		sent.typeBytes = "C".getBytes();
		sent.avgPrice = 41100.25f;
		sent.changeRate = 0.5f;
		DataInputStream in = bytesOf(new Writer() {
			public void write(DataOutputStream out) throws IOException {
				sent.writeTo(out);
				sent.writeTo(out);
			}
		});
		NewTrendPush first = new NewTrendPush();
		first.read(in);
		NewTrendPush second = new NewTrendPush();
		// Reading the second copy only works if first.read stopped at its boundary, which
		// first.length equal to NewTrendPush.size() confirms.
		second.read(in);
		assertEquals(0, in.available());
		assertEquals(NewTrendPush.size(), first.length);
		assertArrayEquals(sent.fieldMasks, second.fieldMasks);
		assertEquals(41230.5f, second.lastPrice, 0f);
		assertEquals(123456789012L, second.totalVolume);
		assertEquals(41220f, second.bidDepth[11].price, 0f);
		assertEquals(77, second.askDepth[0].volume);
		// The one-byte 'C' comes back padded to the fixed EXT_BYTES_LENGTH.
		assertEquals('C', second.typeBytes[0]);
		assertEquals(QuoteConst.EXT_BYTES_LENGTH, second.typeBytes.length);
		assertEquals(41100.25f, second.avgPrice, 0f);
		assertEquals(0.5f, second.changeRate, 0f);
		assertTrue(second.instrument.matches(sent.instrument));
	}

	@Test
	public void quoteDeltaCarriesAsManyLevelsAsItsCounts() throws IOException {
		final QuoteDelta sent = new QuoteDelta();
		sent.commodity.market = 7;
		sent.commodity.code = "IF1509".getBytes();
		// 0x20010 sets both 0x10 and 0x20000, the values the merge test uses for the last price
		// and for replacing the book.
		sent.fieldMask = 0x20010;
		sent.lastPrice = 3500.2f;
		sent.bidDepth = new DepthLevel[] {new DepthLevel(), new DepthLevel(), new DepthLevel()};
		sent.bidDepth[2].price = 3499.8f;
		sent.askDepth = new DepthLevel[] {new DepthLevel()};
		sent.askDepth[0].volume = 9;
		DataInputStream in = bytesOf(new Writer() {
			public void write(DataOutputStream out) throws IOException {
				sent.writeTo(out);
				sent.writeTo(out);
			}
		});
		QuoteDelta read = new QuoteDelta();
		read.read(in);
		// structCounts is built from the array lengths on write: 3 bids in the low nibble and 1
		// ask in the high give 0x13.
		assertEquals(0x13, read.structCounts);
		assertEquals(3, read.bidDepth.length);
		assertEquals(1, read.askDepth.length);
		assertEquals(3499.8f, read.bidDepth[2].price, 0f);
		assertEquals(9, read.askDepth[0].volume);
		// Both copies are the same length, so after one read the bytes left equal one record's
		// length.
		assertEquals(in.available(), read.length);
		read.read(in);
		assertEquals(0, in.available());
		assertTrue(read.commodity.matches(sent.commodity));
	}

	@Test
	public void quoteRecordAUsesPageColumnsAndFindsTheRequestedInstrument() throws IOException {
		final QuoteRecordA futures = new QuoteRecordA();
		futures.header.commodity = instrument(3001, "cu1509").commodity;
		futures.header.contractType = 1;
		futures.header.lastPrice = 41000f;
		futures.futures.holdingTotal = 5000;
		futures.futures.bidDepth = new DepthLevel[] {new DepthLevel()};
		futures.futures.bidDepth[0].price = 40990f;
		final QuoteRecordA stock = new QuoteRecordA();
		stock.header.commodity = instrument(1, "600000").commodity;
		stock.header.contractType = 0;
		stock.stock.turnoverValue = 1.5e6f;
		DataInputStream in = bytesOf(new Writer() {
			public void write(DataOutputStream out) throws IOException {
				// Both records are written and read with the same column argument 2; contractType
				// 1 and 0 decide whether the futures or the stock part follows the header.
				futures.writeTo(out, 2);
				stock.writeTo(out, 2);
			}
		});
		int total = in.available();
		Instrument requested = instrument(3001, "cu1509");
		// read looks up the header's commodity among these instruments: the null slot is passed
		// over, the futures record gets the very object requested (assertSame), and the stock
		// record, with no match, gets null.
		Instrument[] instruments = {null, requested};
		QuoteRecordA first = new QuoteRecordA();
		first.read(in, 2, instruments);
		QuoteRecordA second = new QuoteRecordA();
		second.read(in, 2, instruments);
		assertEquals(0, in.available());
		// Each header's length is the bytes its record took, so the two sum to the whole stream.
		assertEquals(total, first.header.length + second.header.length);
		assertSame(requested, first.header.instrument);
		assertNull(second.header.instrument);
		assertEquals(5000, first.futures.holdingTotal);
		// One level was sent, yet two come back, the second zero-filled, so the level count
		// follows the column argument rather than the array sent.
		assertEquals(2, first.futures.bidDepth.length);
		assertEquals(40990f, first.futures.bidDepth[0].price, 0f);
		assertEquals(0f, first.futures.bidDepth[1].price, 0f);
		assertEquals(1.5e6f, second.stock.turnoverValue, 0f);

		FuturesQuote quote = new FuturesQuote();
		// copyFromRecordA takes the header's price, the futures part's holding total and the
		// matched instrument into the quote.
		quote.copyFromRecordA(first);
		assertEquals(41000f, quote.getLastPrice(), 0f);
		assertEquals(5000, quote.getHoldingTotal());
		assertTrue(quote.getDetail().matches(requested));
	}

	@Test
	public void quoteRecordBCarriesItsInstrumentAndLevelCounts() throws IOException {
		final QuoteRecordB sent = new QuoteRecordB();
		// Unlike record A, B writes the whole instrument, so the name is read back without any
		// lookup table.
		sent.header.instrument = instrument(3001, "cu1509");
		sent.header.contractType = 1;
		sent.futures.prevSettle = 40800f;
		sent.futures.askDepth = new DepthLevel[] {new DepthLevel(), new DepthLevel()};
		sent.futures.askDepth[1].volume = 4;
		DataInputStream in = bytesOf(new Writer() {
			public void write(DataOutputStream out) throws IOException {
				sent.writeTo(out);
			}
		});
		int total = in.available();
		QuoteRecordB read = new QuoteRecordB();
		read.read(in);
		assertEquals(0, in.available());
		assertEquals(total, read.header.length);
		// No bid array was set, so the written count is 0, while the two ask levels give 2.
		assertEquals(0, read.futures.bidStructCount);
		assertEquals(2, read.futures.askStructCount);
		assertEquals(4, read.futures.askDepth[1].volume);
		assertEquals(40800f, read.futures.prevSettle, 0f);
		assertArrayEquals("Copper".getBytes(), read.header.instrument.name);
	}

	@Test
	public void marketInfoCountsSessionMinutesAndCopiesDeeply() throws IOException {
		final MarketInfo sent = new MarketInfo();
		sent.marketId = 3001;
		sent.marketType = 2;
		sent.label = "上期所";
		sent.precision = 1;
		// sessionCount is never set here; the reader gets 2 from the sessions written.
		sent.sessions = new MarketInfo.TradeSession[2];
		sent.sessions[0] = new MarketInfo.TradeSession();
		sent.sessions[0].start = -180; // 21:00 the evening before
		sent.sessions[0].end = 60;
		sent.sessions[1] = new MarketInfo.TradeSession();
		sent.sessions[1].start = 540;
		sent.sessions[1].end = 690;
		sent.tradeDates = new int[] {0x4A5B0000, 0x4A5D0000};
		DataInputStream in = bytesOf(new Writer() {
			public void write(DataOutputStream out) throws IOException {
				sent.writeTo(out);
			}
		});
		MarketInfo read = new MarketInfo();
		read.read(in);
		assertEquals(0, in.available());
		assertEquals("上期所", read.label);
		assertEquals(2, read.sessionCount);
		assertEquals(-180, read.sessions[0].start);
		// lastIndex is the running count of session minutes: -180 to 60 is 240, and 540 to 690
		// adds 150, giving 390.
		assertEquals(240, read.sessions[0].lastIndex);
		assertEquals(390, read.sessions[1].lastIndex);
		assertArrayEquals(sent.tradeDates, read.tradeDates);

		MarketInfo copy = new MarketInfo();
		copy.copyFrom(read);
		// Changing the source after copyFrom leaves the copy at 690, so the sessions were copied,
		// not shared.
		read.sessions[1].end = 700;
		assertEquals(690, copy.sessions[1].end);
	}

	@Test
	public void intCodecKeepsPricesVolumesAndSigns() {
		// IntCodec packs a float or a long into one int; the prices decode to within 0.0001 and
		// 98765 exactly, but 12345678901 is checked only to within 10000, so large values lose low
		// digits.
		IntCodec codec = new IntCodec();
		codec.setValue(IntCodec.encode(3521.5f));
		assertEquals(3521.5f, codec.floatValue(), 0.0001f);
		codec.setValue(IntCodec.encode(-12.25f));
		assertEquals(-12.25f, codec.floatValue(), 0.0001f);
		codec.setValue(IntCodec.encode(98765L));
		assertEquals(98765L, codec.longValue());
		codec.setValue(IntCodec.encode(12345678901L));
		assertEquals(12345678901L, codec.longValue(), 10000L);
	}

	@Test
	public void tickRecordTakesNineteenBytes() throws IOException {
		final TickRecord sent = new TickRecord();
		sent.time = 0x4A5B6123;
		sent.price = 41235f;
		sent.volume = 12;
		sent.openInterest = 80000;
		sent.direction = 2;
		// The record has a fixed 19-byte encoding; the price is compared with a small tolerance.
		assertEquals(19, sizeOf(new Writer() {
			public void write(DataOutputStream out) throws IOException {
				sent.writeTo(out);
			}
		}));
		DataInputStream in = bytesOf(new Writer() {
			public void write(DataOutputStream out) throws IOException {
				sent.writeTo(out);
			}
		});
		TickRecord read = new TickRecord();
		read.read(in);
		assertEquals(sent.time, read.time);
		assertEquals(41235f, read.price, 0.001f);
		assertEquals(80000, read.openInterest);
		assertEquals(2, read.direction);
	}

	@Test
	public void requestPacketsWriteTheirHeadThenABodyOfTheSizeTheyClaim() throws IOException {
		final OutgoingPacket ticks = new OutgoingPacket();
		ticks.header.head.type = 151;
		ticks.body.commodity.market = 3001;
		ticks.body.commodity.code = "cu1509".getBytes();
		ticks.body.pageSize = 21;
		ticks.body.date = 0x4A5B0000;
		final PriceAlertRequest alert = new PriceAlertRequest();
		alert.market = 3001;
		alert.code = "cu1509".getBytes();
		alert.upperPrice = 42000f;
		alert.triggerType = 1;
		for (final Packet packet : new Packet[] {ticks, alert}) {
			// With dataLength = 15 + getPriority(), the assertion after the head reduces to
			// in.available() == getPriority(), since 26 cancels on both sides, so the bytes after
			// the head must number exactly getPriority().
			packet.header.dataLength = 15 + packet.getPriority();
			DataInputStream in = bytesOf(new Writer() {
				public void write(DataOutputStream out) throws IOException {
					packet.writeTo(out);
				}
			});
			JQuoteClientHead head = new JQuoteClientHead();
			head.read(in);
			assertEquals(26 - 15 + packet.header.dataLength, 26 + in.available());
			if (packet == ticks) {
				assertEquals(151, head.head.type);
				// Each packet type has its own body reader: OutgoingPacket.Body.read for the tick
				// request, readFrom for the alert.
				OutgoingPacket.Body body = new OutgoingPacket.Body();
				body.read(in);
				assertTrue(body.commodity.matches(ticks.body.commodity));
				assertEquals(21, body.pageSize);
				assertEquals(0x4A5B0000, body.date);
			} else {
				PriceAlertRequest read = new PriceAlertRequest();
				read.readFrom(in);
				assertArrayEquals("cu1509".getBytes(), read.code);
				assertEquals(42000f, read.upperPrice, 0f);
				assertEquals(1, read.triggerType);
			}
		}
	}

	@Test
	public void quoteResponseKeepsMissingListsMissing() throws IOException {
		final QuoteResponse sent = new QuoteResponse();
		sent.markets = new QuoteResponse.Market[] {new QuoteResponse.Market()};
		sent.markets[0].id = 3001;
		sent.markets[0].name = "上海";
		sent.messages = new ResultItem[] {new ResultItem()};
		sent.messages[0].code = "Q1";
		DataInputStream in = bytesOf(new Writer() {
			public void write(DataOutputStream out) throws IOException {
				sent.writeTo(out);
			}
		});
		QuoteResponse read = new QuoteResponse();
		read.read(in);
		assertEquals(3001, read.markets[0].id);
		assertEquals("上海", read.markets[0].name);
		// groups is never set on the sent response and reads back as null, so an absent list is
		// kept absent rather than turned into an empty array.
		assertNull(read.groups);
		assertEquals("Q1", read.messages[0].code);
	}
}
