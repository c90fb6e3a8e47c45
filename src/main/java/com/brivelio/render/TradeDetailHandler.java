/*
 * Fetches a list of trade tick records for one quote, keeps it in this handler and posts it to the
 * screen as a Message. requestTradeDetail first runs onResponse to work out the trading range,
 * market data and price side, then sends a type 151 request for 21 records. readResponse passes
 * the type 151 reply to loadTradeRecords. Only after that reply does it pass type 251 pushes to
 * appendTradeRecords. Both paths fill the shared records array in arrival order, and each handled
 * packet is posted newest first through buildTradeList. refreshRecords clears the list once a new
 * session has started after the last record.
 */
package com.brivelio.render;

import android.os.Message;

import app.market.TempMarketCache;
import app.log.AppLog;
import com.quarinex.data.Commodity;
import com.quarinex.data.DataCache;
import com.quarinex.data.DebugConfig;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.IncomingPacket;
import com.quarinex.data.IntCodec;
import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.OutgoingPacket;
import com.quarinex.data.QuoteSettings;
import com.quarinex.data.TickRecord;
import com.quarinex.data.TradeMessage;
import com.quarinex.data.TradeRange;
import com.brivelio.render.level.QuoteLevel;
import com.melvotor.time.TimeRules;
import com.trading.DosDateTime;
import com.lorsaren.support.ActivityProxy;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class TradeDetailHandler extends BasePacketHandler {
	/**
	 * Static, so every handler instance shares it; holds the packed time of the last kept record,
	 * which refreshRecords compares with the session start.
	 */
	private static int lastKey = 0;
	
	private AppSession quoteContext = null;
	private TickRecord[] records = null;
	private FuturesQuote session = null;
	private float price = 0;
	private MarketInfo currentStock;
	/**
	 * Set to 1 for market types 0 and 20 and 0 otherwise; it picks ask (1) or bid (0) as the first
	 * choice for price.
	 */
	private int direction = 1;
	/**
	 * Volume unit of the current market, which getCount returns.
	 */
	private int volume = 0;
	private int recordCount = 0;
	/**
	 * Set by a type 151 reply and cleared by requestTradeDetail; type 251 pushes are dropped until
	 * it is set.
	 */
	private boolean headerReceived = false;
	/**
	 * Schedule built by onResponse; its startTime, dayEnd and closeTime decide which records are
	 * kept or cleared.
	 */
	private TradeRange range = null;

	public TradeDetailHandler(AppSession quoteContext) {
		super();
		this.quoteContext = quoteContext;
	}
	
	
	/**
	 * Needs range set by onResponse first, since the kept window reads range.startTime and
	 * range.dayEnd. A read failure in the quote body is printed and the load stops without reading
	 * any records.
	 */
	private synchronized boolean loadTradeRecords(DataInputStream dis, JQuoteClientHead head) {
		if (session == null) {
			session = new FuturesQuote();
		}
		// session is refreshed from the TempMarketCache entry on each load, and appendTradeRecords
		// later matches pushes against its commodity.
		session.copyFrom(TempMarketCache.getInstance().getCurrent());
		TimeRules.pow10(session.getDetail().precision);
		IncomingPacket bodyData = new IncomingPacket();
		bodyData.commodity.read(dis);
		
		// The body fields come in a fixed order: three prices as packed ints decoded by IntCodec,
		// then the volume and a status byte.
		try {
			IntCodec intCodec = new IntCodec();
			intCodec.setValue(dis.readInt());
			bodyData.bidPrice = intCodec.floatValue();
			intCodec.setValue(dis.readInt());
			bodyData.askPrice = intCodec.floatValue();
			intCodec.setValue(dis.readInt());
			bodyData.lastPrice = intCodec.floatValue();
			bodyData.volume = dis.readInt();
			bodyData.status = dis.readByte();
		} catch (IOException ioe1) {
			ioe1.printStackTrace();
			return false;
		}
		int size = DebugConfig.codeLength + 2 + 13;

		// bytes left for the tick records after the fixed head and the quote body
		int nSize = head.dataLength;
		// For example, with codeLength 6 the body takes 21 bytes; a head.dataLength of 230 leaves 230
		// - 15 - 21 = 194 bytes, which is 10 records of 19 bytes with 4 bytes left unread.
		nSize -= 15;
		nSize -= size;
		int itemBodySize = 19;
		// Any remainder under 19 bytes is left unread.
		int nCount = nSize / itemBodySize;
		if (nCount > 0) {
			// keep only the records inside the current trading range
			Vector vec = new Vector();
			TickRecord item = new TickRecord();
			DosDateTime trdDate = new DosDateTime();
			long startTime = range.startTime;
			long endTime = range.dayEnd;
			// item is reused for every read, so a kept record is copied into a new TickRecord
			// before it goes into vec.
			for (int i = 0; i < nCount; ++i) {
				item.read(dis);
				// lastKey takes the first record's time even when that record falls outside the
				// range, and it keeps that value if no record is kept.
				if (i == 0) {
					lastKey = item.time;
				}
				trdDate.decodeDosTime(item.time);
				long value = TimeRules.toEpochSeconds(trdDate);
				// Both bounds are inclusive, so a record exactly at range.startTime or
				// range.dayEnd is kept.
				if ((value >= startTime) && (value <= endTime)) {
					TickRecord tickRecord = new TickRecord();
					tickRecord.copyFrom(item);
					vec.add(tickRecord);
				}
			}

			int num = vec.size();
			TickRecord[] tmpStock = null;
			// With no kept records, records becomes null rather than an empty array, and
			// buildTradeList then yields an empty list.
			if (num > 0) {
				tmpStock = new TickRecord[num];
			}
			for (int i = 0; i < num; ++i) {
				tmpStock[i] = new TickRecord();
				tmpStock[i].copyFrom((TickRecord) vec.elementAt(i));
			}
			records = tmpStock;
			
			int numLen = records == null ? 0 : records.length;
			if (numLen > 0) {
				lastKey = records[numLen - 1].time;
			}
			recordCount = numLen;

			// Example: with direction 1, ask 0 and bid 12.5, price is 12.5; direction 0 tries bid
			// first.
			if (direction == 1) {
				price = bodyData.askPrice;
				if (price == 0) {
					price = bodyData.bidPrice;
				}
			} else {
				price = bodyData.bidPrice;
				if (price == 0) {
					price = bodyData.askPrice;
				}
			}
			return true;
		} else {
			// readResponse ignores this false return, so it still marks the header received and
			// posts the list.
			recordCount = 0;
			ActivityProxy.showToast("当前没有数据！");
			return false;
		}
	}
	
	
	/**
	 * Needs session from an earlier load, which readResponse ensures by calling this only after a
	 * 151 reply. Each item is codeLength + 2 + 19 bytes; with codeLength 6 that is 27, so a
	 * dataLength of 69 gives (69 - 15) / 27 = 2 items. Returns true whenever at least one item
	 * fits, even if none matched.
	 */
	private synchronized boolean appendTradeRecords(DataInputStream dis, JQuoteClientHead head) {
		byte scale = session.getDetail().precision;
		boolean append = false;
		TradeMessage tickCache = new TradeMessage();
		int pattern = DebugConfig.codeLength + 2 + 19;
		int nCount = (head.dataLength - 15) / pattern;
		if (nCount > 0) {
			for (int i = 0; i < nCount; ++i) {
				TimeRules.pow10(scale);
				tickCache.commodity.read(dis);
				tickCache.tick.read(dis);
				int len = 0;
				if (this.records != null) {
					len = this.records.length;	
				}

				// Items for other commodities are still read, which keeps the stream aligned, but
				// they are not stored.
				if (session.getDetail().commodity.matches(tickCache.commodity)) {
					// at most 21 records are kept, the oldest one is dropped first
					if (len == 21) {
						// Values are shifted into the existing objects, so the array keeps length
						// 21 and the new tick lands in the last slot.
						for (int j = 0; j < len-1; ++j) {
							records[j].copyFrom(records[j+1]);
						}
						records[--len].copyFrom(tickCache.tick);
					} else if (len < 21) {
						
						// Below 21, the array is rebuilt one longer with the new tick at the end;
						// when more than 21 are held, as a load can leave, neither branch stores
						// the tick.
						TickRecord[] tRd = new TickRecord[1];
						tRd[0] = new TickRecord();
						tRd[0].copyFrom(tickCache.tick);
						
						TickRecord[] tmpStock = records;
						TickRecord[] nxStock = null;

						if (tmpStock != null) {
							int numSiz = tmpStock.length;
							nxStock = new TickRecord[numSiz + 1];
							System.arraycopy(tmpStock, 0, nxStock, 0, numSiz);
						} else {
							nxStock = new TickRecord[1];
						}
						System.arraycopy(tRd, 0, nxStock, nxStock.length - 1, 1);
						records = nxStock;
					}

					// recordCount rises by one per matched item, whether or not the tick was
					// stored, and is capped at 21.
					this.recordCount++;
					if (recordCount > 21) {
						recordCount = 21;
					}
					ActivityProxy.showMessageId(6);
				}

			}
			return true;
		} else {
			return append;
		}
	}
	
	/**
	 * Walks records from the last index down, so the latest appended record comes first.
	 */
	private synchronized List buildTradeList() {
		ArrayList recordsList = new ArrayList();
		if (records != null) {
			for (int i = records.length - 1; i >= 0; i--) {
				recordsList.add(records[i]);
			}
		}
		return recordsList;
	}
	
	public final FuturesQuote getSession() {
		return this.session;
	}

	/**
	 * Creates the held FuturesQuote on first use and copies stock into it rather than keeping the
	 * reference.
	 */
	public final void setSession(FuturesQuote stock) {
		if (session == null) {
			session = new FuturesQuote();
		}
		session.copyFrom(stock);
	}


	/**
	 * Sets range, currentStock, direction and volume for the stock's market. Callers pass the
	 * market code as msgCode, and a negative code skips the match check. When the code does not
	 * match, all these fields keep their earlier values.
	 */
	@Override
	public final void onResponse(FuturesQuote stock, short msgCode) {
		if (stock != null) {
			MarketInfo marketInfo = DataCache.getInstance().getEntry(stock.getDetail().commodity.market);
			
			MarketInfo copyInfo = new MarketInfo();
			copyInfo.copyFrom(marketInfo);

			// Check if the incoming message is compliance with the request
			if (msgCode < 0 || msgCode == copyInfo.marketId) {
				short flag = stock.getDealerFlag();
				int extraCode = stock.getDealerCode();
				range = TimeRules.findSchedule(QuoteSettings.serverTime, copyInfo, flag);
				// A positive dealer code swaps in that quote level's market info for the range's
				// dayOfWeek and recomputes the range; if no level is found, the first range
				// stands.
				if (extraCode > 0) {
					int luStatus = range.dayOfWeek;
					QuoteLevel luTool = quoteContext.getQuoteLevel(extraCode);
					if (luTool != null) {
						copyInfo.copyFrom(luTool.getMarketInfo(luStatus));
						range = TimeRules.findSchedule(QuoteSettings.serverTime, copyInfo, flag);
					}
				}

				DosDateTime dateTime = new DosDateTime();
				TimeRules.fillDateTime(range.closeTime, dateTime);
				
				currentStock = null;
				currentStock = new MarketInfo();
				currentStock.copyFrom(copyInfo);
				switch (currentStock.marketType) {
				case 0:
				case 20:
					direction = 1;
					break;
				default:
					direction = 0;
					break;
				}
				
				this.volume = currentStock.volumeUnit;
			}
		}
	}

	/**
	 * Clears records and the header flag before sending, so pushes that arrive in between are
	 * ignored until the new 151 reply. A null stock is replaced by a copy of AppSession's current
	 * quote.
	 */
	public final boolean requestTradeDetail(FuturesQuote stock, int flag) {
		records = null;
		headerReceived = false;
		if (stock == null) {
			stock = new FuturesQuote();
			stock.copyFrom(AppSession.getCurrentQuote());
		}

		onResponse(stock, stock.getDetail().commodity.market);

		TradeRange cycle = this.range;
		DosDateTime trdDate = new DosDateTime();
		TimeRules.fillDateTime(cycle.closeTime, trdDate);

		// No request goes out when the range opens after it closes, and the method then returns
		// false.
		boolean isSuccessful = cycle.openTime <= cycle.closeTime;
		if (isSuccessful) {
			// get last active record id.
			int lastCount = 0;
			MarketInfo nowFlow = currentStock;
			if (nowFlow != null) {
				// The offset is the last index of the market's final session, or 0 without market
				// data.
				lastCount = nowFlow.sessions[nowFlow.sessions.length - 1].lastIndex;
			}

			OutgoingPacket makeHeader = new OutgoingPacket();
			makeHeader.header.head.type = 151;
			makeHeader.header.dataLength = makeHeader.body.byteSize() + 7 + 8;
			makeHeader.header.head.encode = (byte) flag;
			makeHeader.header.head.requestId = 1010;
			makeHeader.body.commodity = new Commodity();
			makeHeader.body.commodity.copyFrom(stock.getDetail().commodity);
			makeHeader.body.kind = 2;
			makeHeader.body.offset = (short) lastCount;
			makeHeader.body.pageSize = 21;
			makeHeader.body.date = trdDate.toDosDate();
			makeHeader.body.type = 3;
			// The result of send becomes the return value.
			isSuccessful = quoteContext.send(makeHeader);
		}

		return isSuccessful;
	}
	
	
	
	/**
	 * Returns true once a 151 reply or an accepted 251 push has been handled; a 251 before any 151
	 * returns false and posts nothing. An exception shows message 87 and is logged, and the return
	 * keeps whatever onLine had reached by then.
	 */
	@Override
	public final boolean readResponse(DataInputStream input, JQuoteClientHead head) {
		int msgCode = 0;
		boolean onLine = false;
		try {
			synchronized (this) {
				int type = head.head.type;
				// 151 carries the full record list, 251 pushes new records
				if (type == 151) {
					loadTradeRecords(input, head);
					msgCode = head.head.requestId;
					headerReceived = true;
					onLine = true;
					ActivityProxy.showMessageId(87);
				} else if (type == 251) {
					if (headerReceived) {
						ActivityProxy.showMessageId(87);
						appendTradeRecords(input, head);
						onLine = true;
						msgCode = 1010;
					}
				}

				// The Message carries the code in both what and arg1: the reply's requestId for
				// 151, or 1010 for pushes, the same requestId that requestTradeDetail sends.
				if ((onLine) && (headerReceived)) {
					Message message = Message.obtain();
					message.arg1 = msgCode;
					message.what = msgCode;
					message.obj = buildTradeList();

					ActivityProxy.sendMessage(message);
				}
			}
		} catch (Exception e) {
			ActivityProxy.showMessageId(87);
			AppLog.error("JQuoteDataPrice", "接收成交明细数据失败，原因是：" + e.toString(), e);
		}

		return onLine;
	}
	
	public final void refreshRecords() {
		
		// Does nothing until a load or setSession has set session.
		if (session != null) {
			DosDateTime sysDate = new DosDateTime();
			sysDate.decodeDosTime(lastKey);
			long sysKey = TimeRules.toEpochSeconds(sysDate);
			short commodityId = this.session.getDetail().commodity.market;

			// drop the records when a new session has begun after the last record
			onResponse(session, (short)commodityId);
			// Example: with startTime 1000, closeTime 5000 and server time 1200, a last record at
			// 900 clears the list, while one at 1100 keeps it; at server time 5000 nothing is
			// cleared.
			long start = this.range.startTime;
			long end = this.range.closeTime;
			DosDateTime serverDate = new DosDateTime();
			serverDate.decodeDosTime(QuoteSettings.serverTime);
			long serverKey = TimeRules.toEpochSeconds(serverDate);
			boolean result = start <= serverKey && serverKey < end;
			result = result && sysKey < start;

			DosDateTime trdDate = new DosDateTime();
			TimeRules.fillDateTime(this.range.closeTime, trdDate);

			if (result) {
				records = null;
				ActivityProxy.showMessageId(6);
			}
		}
	}


	public final int getFlag() {
		return this.direction;
	}

	public final float getPrice() {
		return price;
	}

	/**
	 * Returns the market's volume unit from onResponse, not recordCount.
	 */
	public final int getCount() {
		return volume;
	}

}
