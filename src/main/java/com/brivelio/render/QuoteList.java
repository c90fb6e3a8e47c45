/*
 * Holds a head quote and an array of row quotes decoded from binary packets, formats their fields
 * as text for display and sorting, and builds commodity lists for subscription requests.
 * readPacket dispatches on the header type: 61 rebuilds the rows from records of the requested
 * market and subscribes at once, 60 parses a JSON symbol list into SubMarket entries, 153 replaces
 * the head and rows, and 250 merges updates into matching rows or the head. symbolIndex and
 * columnIndex pick the SubMarket entry that drives sort requests and the first element of
 * buildSnapshot. sortRows sorts locally through QuoteComparator and schedules a RefreshTask one
 * second later, which calls notifyListener to resubscribe.
 */
package com.brivelio.render;

import app.prefs.SettingStore;
import app.prefs.SettingType;
import app.crypto.ArrayUtil;
import com.quarinex.data.Commodity;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.JsonText;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.NewTrendPush;
import com.brivelio.render.data.PacketPrefix;
import com.quarinex.data.QuoteDelta;
import com.quarinex.data.SubMarket;
import com.lorsaren.support.ActivityProxy;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteList {
	/**
	 * Null until a type 61 or 153 packet is read; rowCount treats null as zero rows, but sortRows
	 * and readRowUpdates read its length directly.
	 */
	private FuturesQuote[] rows = null;
	public int selectedIndex = 0;
	/**
	 * Quote that updates fall back to when no row matches; formatField, applyFilter,
	 * applyRowUpdate and getCommodity need it set.
	 */
	private FuturesQuote head;
	private boolean loaded = false;
	private boolean loading = false;
	private int columnIndex = 0;
	private int symbolIndex = 0;
	/**
	 * Order sent with requestQuote; starts at 2, and toggleSortOrder switches it between 1 and 2.
	 */
	private int sortOrder = 2;
	/**
	 * Flipped by each sortRows call with mode 32 and read by QuoteComparator for that column; the
	 * three request methods reset it to false.
	 */
	boolean sortReversed = false;
	public boolean requestPending = false;
	public int pendingIndex = -1;
	public boolean enabled = true;
	/**
	 * Field table loaded by initCache, from stored settings when present.
	 */
	private byte[] cacheBytes;
	private int cacheLength = 0;
	private boolean firstLoad = true;
	private boolean changed = false;
	private int lastColumn = -1;
	private String cachedName = null;
	AppSession listener;

	/**
	 * SubMarket entries parsed by readSymbolList; symbolIndex selects one, and columnIndex selects
	 * the value, text or code used from it.
	 */
	private ArrayList symbols;
	/**
	 * Pending delayed resend created by sortRows; cancelled and replaced on each sort.
	 */
	Timer refreshTimer;
	RefreshTask refreshTask;

	public QuoteList(AppSession listener) {
		this.listener = listener;

		this.initCache();
	}

	/**
	 * Returns one display field of a quote as text; numeric fields are plain String.valueOf output
	 * so QuoteComparator can parse them back, while unknown codes, code 33, or a market with no
	 * MarketInfo give an empty string.
	 */
	static String formatField(QuoteList quoteList, FuturesQuote quote, int fieldIndex) {
		float z;
		int scale;
		String fieldValue = "";
		MarketInfo marketInfo = DataCache.getInstance().getEntry(quote.getDetail().commodity.market);
		if (marketInfo == null) {
			return fieldValue;
		}
		scale = AppSession.getDisplayMode(marketInfo.marketType);
		// Reference price for change figures: in display mode 1 the previous settle, falling back
		// to the previous close when that is zero; in other modes the previous close.
		float lastPrice = AppSession.getDisplayMode(marketInfo.marketType) == 1 ? (quote
				.getPrevSettle() != 0 ? quote.getPrevSettle() : quote.getPrevClose()) : (quote
				.getPrevClose() != 0 ? quote.getPrevClose() : quote.getPrevClose());
		if (quoteList.head.getLastPrice() == 0) {
			quoteList.head.getPrevSettle();
		}
		// Offset against the constant 3824.6F, chosen by the bid level count and clamped at zero;
		// with count 2 and preClose 3800 it is about 24.6, and counts other than 1 or 2 leave it
		// at 0.
		float offset = 0;
		if (quote.getBidLevelCount() == 2) {
			offset = 3824.6F - quote.getPreClose();
		} else if (quote.getBidLevelCount() == 1) {
			offset = quote.getPreClose() - 3824.6F;
		}
		if (offset < 0) {
			offset = 0;
		}
		short unit = marketInfo.volumeUnit;
		switch (fieldIndex) {
		case 1:
			fieldValue = new StringBuilder(String.valueOf(quote.getLastPrice())).toString();
			break;
		case 2:
			fieldValue = new StringBuilder(String.valueOf(quote.getLastPrice() - lastPrice)).toString();
			break;
		case 3:
			fieldValue = quote.getBidStructCount() == 0 ? "0" : (quote.getBidDepth()[0] == null ? "0"
					: new StringBuilder(String.valueOf(quote.getBidDepth()[0].price)).toString());
			break;
		case 4:
			fieldValue = quote.getAskStructCount() == 0 ? "0" : (quote.getAskDepth()[0] == null ? "0"
					: new StringBuilder(String.valueOf(quote.getAskDepth()[0].price)).toString());
			break;
		case 5:
			// In display mode 0 the volume is divided by the market's volume unit; other modes
			// show it unchanged.
			fieldValue = quote.getBidStructCount() == 0 ? "0" : (quote.getBidDepth()[0] == null ? "0"
					: (scale == 0 ? new StringBuilder(String.valueOf(quote.getBidDepth()[0].volume / unit)).toString()
							: new StringBuilder(String.valueOf(quote.getBidDepth()[0].volume)).toString()));
			break;
		case 6:
			fieldValue = quote.getAskStructCount() == 0 ? "0" : (quote.getAskDepth()[0] == null ? "0"
					: (scale == 0 ? new StringBuilder(String.valueOf(quote.getAskDepth()[0].volume / unit)).toString()
							: new StringBuilder(String.valueOf(quote.getAskDepth()[0].volume)).toString()));
			break;
		case 7:
			fieldValue = new StringBuilder(String.valueOf(quote.getTotalVolume())).toString();
			break;
		case 8:
			fieldValue = new StringBuilder(String.valueOf(quote.getHoldingTotal())).toString();
			break;
		case 9:
			fieldValue = new StringBuilder(String.valueOf(quote.getVolumeNow())).toString();
			break;
		case 10:
			fieldValue = new StringBuilder(String.valueOf(quote.getOpenPrice())).toString();
			break;
		case 11:
			fieldValue = new StringBuilder(String.valueOf(quote.getHighPrice())).toString();
			break;
		case 12:
			fieldValue = new StringBuilder(String.valueOf(quote.getLowPrice())).toString();
			break;
		case 13:
			fieldValue = new StringBuilder(String.valueOf(quote.getPrevSettle())).toString();
			break;
		case 14:
			fieldValue = new StringBuilder(String.valueOf(quote.getTurnover())).toString();
			break;
		case 15:
			z = quote.getLastPrice() - lastPrice;
			// A zero reference price gives Infinity or NaN, which Double.parseDouble still accepts
			// when the comparator sorts.
			fieldValue = new StringBuilder(String.valueOf(z / lastPrice)).toString();
			break;
		case 16:
			fieldValue = ArrayUtil.toDisplayText(quote.getDetail().name);
			break;
		case 18:
			z = quote.getHighPrice() - quote.getLowPrice();
			fieldValue = new StringBuilder(String.valueOf(z / lastPrice)).toString();
			break;
		case 20:
			fieldValue = scale == 0 ? "0" : new StringBuilder(String.valueOf(quote.getHoldingTotal()
					- quote.getHoldingPrevious())).toString();
			break;
		case 29:
			// Bid and ask volumes are summed over all non-null depth levels, each sum divided by
			// the volume unit, then combined as (bid minus ask) divided by (bid plus ask) times
			// 100; bid 300 and ask 100 give 50.0.
			long v50 = 0;
			int iv;
			if (quote.getBidStructCount() != 0) {
				for (iv = 0; iv < quote.getBidStructCount(); iv++) {
					if (quote.getBidDepth()[iv] != null) {
						v50 += quote.getBidDepth()[iv].volume;
					}
				}
				v50 = v50 / unit;
			}
			long v51 = 0;
			if (quote.getAskStructCount() != 0) {
				for (iv = 0; iv < quote.getAskStructCount(); iv++) {
					if (quote.getAskDepth()[iv] != null) {
						v51 += quote.getAskDepth()[iv].volume;
					}
				}
				v51 = v51 / unit;
			}
			// Shows 0 when the quote has no last price and both sides are empty, or when the
			// summed volume is zero.
			if (quote.getLastPrice() != 0 || v50 != 0 || v51 != 0) {
				double total = v50 + v51;
				if (total != 0) {
					fieldValue = new StringBuilder(String.valueOf((v50 - v51) / total * 100.0)).toString();
				} else {
					fieldValue = "0";
				}
			} else {
				fieldValue = "0";
			}
			break;
		case 31:
			fieldValue = new StringBuilder(String.valueOf(quote.getPrevClose())).toString();
			break;
		case 32:
			fieldValue = new StringBuilder(String.valueOf(quote.getPreClose())).toString();
			break;
		case 33:
			fieldValue = "";
			break;
		case 34:
			// Falls back to the previous settle when there is no last price.
			z = quote.getLastPrice() - offset;
			if (quote.getLastPrice() == 0) {
				z = quote.getPrevSettle() - offset;
			}
			fieldValue = new StringBuilder(String.valueOf(z)).toString();
			break;
		case 35:
			fieldValue = new StringBuilder(String.valueOf(offset)).toString();
			break;
		case 36:
			z = quote.getLastPrice();
			if (z == 0) {
				z = quote.getPrevSettle();
			}
			// Uses the last price, or the previous settle when that is zero; either factor being
			// zero gives 0 instead of dividing.
			if (z != 0 && quote.getPreSettle() != 0) {
				fieldValue = new StringBuilder(String.valueOf(3824.6F / (z * quote.getPreSettle()))).toString();
			} else {
				fieldValue = "0";
			}
			break;
		case 37:
			z = quote.getLastPrice();
			if (z == 0) {
				z = quote.getPrevSettle();
			}
			if (quote.getPreSettle() == 0) {
				fieldValue = "0";
				break;
			}
			float KK = 0;
			// Bid level counts other than 1 or 2 leave the value at 0.
			if (quote.getBidLevelCount() == 2) {
				KK = ((z / quote.getPreSettle() + quote.getPreClose()) / 3824.6F - 1) * 100;
			} else if (quote.getBidLevelCount() == 1) {
				KK = (1 - (quote.getPreClose() - z / quote.getPreSettle()) / 3824.6F) * 100;
			}
			fieldValue = new StringBuilder(String.valueOf(KK)).toString();
			break;
		case 38:
			fieldValue = new StringBuilder(String.valueOf(quote.getOpenInterestCode())).toString();
			break;
		case 39:
			fieldValue = new StringBuilder(String.valueOf(quote.getAveragePrice())).toString();
			break;
		case 40:
			fieldValue = new StringBuilder(String.valueOf(quote.getQuoteTime())).toString();
			break;
		case 41:
			fieldValue = new StringBuilder(String.valueOf(quote.getAskLevelCount())).toString();
			break;
		case 42:
			fieldValue = new StringBuilder(String.valueOf(quote.getPreSettle())).toString();
			break;
		case 47:
			fieldValue = new StringBuilder(String.valueOf(quote.getSettlePrice())).toString();
			break;
		case 48:
			fieldValue = new StringBuilder(String.valueOf(quote.getHoldingPrevious())).toString();
			break;
		case 49:
			fieldValue = new StringBuilder(String.valueOf(quote.getTradeCount())).toString();
			break;
		default:
			fieldValue = "";
		}
		return fieldValue;
	}

	private boolean readSymbolList(DataInputStream stream, JQuoteClientHead head) {
		boolean result = false;
		// Body length is orgLength less the 15 header bytes.
		int len = head.orgLength - 15;
		JsonText jsonText = new JsonText();
		try {
			byte[] tmp = readBytes(stream, len);
			jsonText.text = ArrayUtil.toText(tmp);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonText.text);
			// Expects an object whose res array holds entries with a market number and a symname
			// array; each element of that array becomes one SubMarket carrying the entry's market.
			JSONArray jsonArray = jsonObject.getJSONArray("res");
			int size = jsonArray.length();
			// An empty res array leaves the previous symbols in place and returns false.
			if (size > 0) {
				if (this.symbols == null) {
					this.symbols = new ArrayList();
				} else {
					this.symbols.clear();
				}
				for (int i = 0; i < size; i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					JSONArray array = obj.getJSONArray("symname");
					int objSize = array.length();
					int market = obj.getInt("market");
					for (int j = 0; j < objSize; j++) {
						JSONObject symbolObj = array.getJSONObject(j);
						SubMarket sm = new SubMarket();
						sm.setMarket(market);
						sm.setName(symbolObj.getString("name"));
						sm.setSymbols(symbolObj.getJSONArray("symname"));
						this.symbols.add(sm);
					}
				}
				ActivityProxy.showMessageId(1123);
				result = true;
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Reads up to len bytes in chunks of at most 4096, looping because read may return fewer bytes
	 * than asked; end of stream stops early, so the result can be shorter than len, and len of
	 * zero or less gives an empty array.
	 */
	private static byte[] readBytes(DataInputStream stream, int len) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int remaining = len;
		while (remaining > 0) {
			int n = stream.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				break;
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Maps a formatField column code to a second index; it accepts exactly the codes formatField
	 * has cases for, for example 32 to 1 and 1 to 3, and returns -1 for any other code.
	 */
	public static int mapFieldCode(int code) {
		int index;
		switch (code) {
		case 1:
			index = 3;
			break;
		case 2:
			index = 4;
			break;
		case 3:
			index = 11;
			break;
		case 4:
			index = 12;
			break;
		case 5:
			index = 32;
			break;
		case 6:
			index = 33;
			break;
		case 7:
			index = 5;
			break;
		case 8:
			index = 6;
			break;
		case 9:
			index = 18;
			break;
		case 10:
			index = 19;
			break;
		case 11:
			index = 20;
			break;
		case 12:
			index = 21;
			break;
		case 13:
			index = 22;
			break;
		case 14:
			index = 13;
			break;
		case 15:
			index = 15;
			break;
		case 16:
			index = 31;
			break;
		case 18:
			index = 16;
			break;
		case 20:
			index = 34;
			break;
		case 29:
			index = 17;
			break;
		case 31:
			index = 23;
			break;
		case 32:
			index = 1;
			break;
		case 33:
			index = 2;
			break;
		case 34:
			index = 7;
			break;
		case 35:
			index = 8;
			break;
		case 36:
			index = 9;
			break;
		case 37:
			index = 10;
			break;
		case 38:
			index = 26;
			break;
		case 39:
			index = 27;
			break;
		case 40:
			index = 28;
			break;
		case 41:
			index = 29;
			break;
		case 42:
			index = 30;
			break;
		case 47:
			index = 24;
			break;
		case 48:
			index = 25;
			break;
		case 49:
			index = 14;
			break;
		default:
			index = -1;
		}
		return index;
	}

	/**
	 * Reads push records until the body length is used up, always reading at least one; the first
	 * becomes the head, created if needed, and the rest replace the rows, so a single record
	 * leaves an empty row array.
	 */
	private boolean readRows(DataInputStream stream, JQuoteClientHead head) {
		int len = head.orgLength - 15;
		boolean flag = false;
		Vector vector = new Vector();
		NewTrendPush tmp;
		while (!flag) {
			tmp = new NewTrendPush();
			tmp.read(stream);
			vector.addElement(tmp);
			len -= tmp.length;
			if (len <= 0) {
				flag = true;
			}
		}
		int count = vector.size();
		tmp = new NewTrendPush();
		tmp = (NewTrendPush) vector.get(0);
		if (this.head == null) {
			this.head = new FuturesQuote();
		}
		this.head.copyFromMessage(tmp);

		NewTrendPush messages[] = new NewTrendPush[count - 1];
		rows = null;
		rows = new FuturesQuote[count - 1];
		for (int i = 0; i < count - 1; i++) {
			messages[i] = new NewTrendPush();
			messages[i] = (NewTrendPush) vector.elementAt(i + 1);
			rows[i] = new FuturesQuote();
			rows[i].copyFromMessage(messages[i]);
		}
		ActivityProxy.showMessageId(1125);
		vector.removeAllElements();
		return true;
	}

	/**
	 * Merges pushed records into existing quotes; rows must already be loaded, since their length
	 * is read without a null check.
	 */
	private boolean readRowUpdates(DataInputStream stream, JQuoteClientHead head) {
		int len = head.orgLength - 15;
		boolean done = false;
		// An empty body returns before anything is read.
		if (len == 0) {
			return true;
		}
		NewTrendPush tmp;
		Vector queue = new Vector();

		while (!done) {
			tmp = new NewTrendPush();
			tmp.read(stream);
			queue.addElement(tmp);
			len -= tmp.length;
			if (len <= 0) {
				done = true;
			}
		}

		int count = queue.size();
		tmp = new NewTrendPush();
		if (this.head == null) {
			this.head = new FuturesQuote();
		}
		int rowCount = this.rows.length;

		for (int i = 0; i < count; i++) {
			// One scratch record is refilled from each queued record in turn.
			tmp.copyFrom((NewTrendPush) queue.elementAt(i));
			boolean matchedRow = false;
			// Every row whose commodity matches is updated, so duplicate rows each receive the
			// record; the head is tried only when no row matched.
			for (int j = 0; j < rowCount; j++) {
				if (j >= this.rows.length) {
					continue;
				}
				boolean matchRow = this.rows[j].getDetail().commodity.matches(tmp.instrument.commodity);
				if (matchRow) {
					this.rows[j].updateFromMessage(tmp);
					matchedRow = true;
				}
			}
			if (!matchedRow) {
				boolean matchHead = tmp.instrument.commodity.matches(this.head.getDetail().commodity);
				if (matchHead) {
					this.head.updateFromMessage(tmp);
				}
			}
		}
		ActivityProxy.showMessageId(1280);
		queue.removeAllElements();
		return true;
	}

	private int rowCount() {
		int result = (this.rows == null) ? 0 : rows.length;
		return result;
	}

	/**
	 * Quote time of the first row, or 0 when there are no rows.
	 */
	final public int getFirstFlag() {
		int tmp = 0;
		if (rows != null && rows.length > 0 && rows[0] != null) {
			tmp = rows[0].getQuoteTime();
		}
		return tmp;
	}

	public final void setColumnIndex(int column) {
		this.columnIndex = column;
		this.lastColumn = -1;
	}

	/**
	 * Sorts the rows locally and replaces the array with fresh copies, so arrays or quotes
	 * obtained earlier keep the old order; rows must be non-null.
	 */
	public final synchronized void sortRows(int mode, boolean asc) {
		ArrayList list = new ArrayList();
		FuturesQuote quote[] = this.rows;
		for (int i = 0; i < quote.length; i++) {
			list.add(quote[i]);
		}
		Collections.sort(list, new QuoteComparator(this, mode, asc));
		int n = list.size();
		this.rows = null;
		this.rows = new FuturesQuote[n];

		for (int j = 0; j < n; j++) {
			this.rows[j] = new FuturesQuote();
			this.rows[j].copyFrom((FuturesQuote) list.get(j));
		}
		// Flipping after the sort makes the next mode 32 sort run the other way: the first puts
		// larger values first, the second smaller ones.
		if (32 == mode) {
			this.sortReversed = !this.sortReversed;
		}
		// Cancels any pending resend and schedules a new RefreshTask one second out, so rapid
		// sorts lead to one notifyListener call a second after the last; the lock is on the class,
		// shared by all instances, and any exception is ignored.
		try {
			synchronized (QuoteList.class) {
				if (refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer = null;
					refreshTask = null;
				}
			}
			synchronized (QuoteList.class) {
				if (refreshTimer == null) {
					refreshTimer = new Timer();
					refreshTask = new RefreshTask(this);
					refreshTimer.schedule(refreshTask, 1000);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Both this and applyRowUpdate act only on the head, so a packet must have created it first.
	 */
	public final void applyFilter(QuoteDelta delta) {
		this.head.applyDelta(delta);
	}

	public final void applyRowUpdate(NewTrendPush update) {
		this.head.updateFromMessage(update);
	}

	/**
	 * True while the option page shows a head quote, the one that pushes are merged into.
	 */
	public final boolean isVisible() {
		// The mask tests bits 8 to 15 of pageType; 0x7205 passes and 0x7305 does not.
		return this.head != null && this.head.getDetail() != null
				&& (this.listener.pageType & 0xFF00) == 0x7200;
	}

	public final Commodity getCommodity() {
		return this.head.getDetail().commodity;
	}

	/**
	 * Dispatches on the header type, then closes the stream and returns true in every case; errors
	 * are printed and shown as message 87, and unknown types only close the stream.
	 */
	public final boolean readPacket(DataInputStream stream, JQuoteClientHead header) {
		try {
			if (header.head.type == 61) {
				ActivityProxy.showMessageId(87);
				PacketPrefix prefix = new PacketPrefix();
				prefix.read(stream);
				// Body length less the 15 header bytes and the 37 bytes counted for the prefix
				// read above.
				int len = header.orgLength - 15 - 37;
				boolean done = false;
				Vector queue = new Vector();
				NewTrendPush tmp;
				if (len <= 0) {
					done = true;
				}
				while (!done) {
					tmp = new NewTrendPush();
					tmp.read(stream);
					// Keeps only records whose commodity market equals the header's requestId; the
					// rows are replaced even when none are kept, leaving an empty array.
					if (header.head.requestId == tmp.instrument.commodity.market) {
						queue.addElement(tmp);
					}
					len -= tmp.length;
					if (len <= 0) {
						done = true;
					}
				}
				int count = queue.size();
				NewTrendPush updates[] = new NewTrendPush[count];
				this.rows = null;
				this.rows = new FuturesQuote[count];
				for (int i = 0; i < count; i++) {
					updates[i] = new NewTrendPush();
					updates[i] = (NewTrendPush) queue.elementAt(i);
					this.rows[i] = new FuturesQuote();
					this.rows[i].copyFromMessage(updates[i]);
				}
				queue.removeAllElements();
				// Subscribes at once to the new list, with the current symbol first.
				this.listener.subscribeQuotes(buildSnapshot(), 1);
				ActivityProxy.showMessageId(1124);

			} else if (header.head.type == 60) {
				readSymbolList(stream, header);

			} else if (header.head.type == 153) {
				ActivityProxy.showMessageId(87);
				readRows(stream, header);
			} else if (header.head.type == 250) {
				readRowUpdates(stream, header);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ActivityProxy.showMessageId(87);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.toString();
				}
			}
		}
		return true;
	}

	public final FuturesQuote getHead() {
		return this.head;
	}

	public final void setSymbolIndex(int index) {
		this.symbolIndex = index;
	}

	/**
	 * Parses the current SubMarket's value for columnIndex; any failure, such as no symbols, an
	 * index out of range or non-numeric text, yields 0.
	 */
	private int currentSymbolId() {
		int result = 0;
		try {
			SubMarket subMarket = (SubMarket) this.symbols.get(this.symbolIndex);
			String valueStr = subMarket.getValue(this.columnIndex);
			result = Integer.parseInt(valueStr);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Null symbols or a null entry give an empty string, but an out-of-range symbolIndex throws
	 * from ArrayList.get.
	 */
	private String currentSymbolName() {
		String result = "";
		if (this.symbols != null) {
			SubMarket subMarket = (SubMarket) this.symbols.get(this.symbolIndex);
			if (subMarket != null) {
				result = subMarket.getText(this.columnIndex);
			}
		}
		if (result == null) {
			result = "";
		}
		return result;
	}

	public final void initCache() {
		// Prefers the stored field table for this setting type and falls back to the minimal
		// indexes from FieldTables; cacheLength mirrors the chosen array's length.
		SettingStore settingStore = new SettingStore(ActivityProxy.activity, SettingType.MINI_QUOTE);
		if (settingStore.getAllItems() != null) {
			this.cacheBytes = settingStore.getAllItems();
		} else {
			this.cacheBytes = FieldTables.getMinimalIndexes();
		}
		this.cacheLength = this.cacheBytes.length;
	}

	public final byte[] getCache() {
		return this.cacheBytes;
	}

	public final ArrayList getSymbols() {
		return this.symbols;
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	/**
	 * Switches sortOrder between 1 and 2, any other value becoming 0, then asks the listener for
	 * the current symbol's market sorted by the code for columnIndex; symbols must be loaded.
	 */
	public final void toggleSortOrder() {
		int nextOrder = 0;
		if (this.sortOrder == 1) {
			nextOrder = 2;
		} else if (this.sortOrder == 2) {
			nextOrder = 1;
		}
		this.sortReversed = false;
		this.sortOrder = nextOrder;
		SubMarket subMarket = (SubMarket) this.symbols.get(this.symbolIndex);
		int market = subMarket.getMarket();
		int sortField = subMarket.getCode(this.columnIndex);
		ActivityProxy.showMessageId(86);
		this.listener.requestQuote(market, sortField, (byte) nextOrder);
	}

	/**
	 * Always requests order 2 and returns the listener's answer; symbols must be loaded.
	 */
	public final boolean requestSortAsc() {
		boolean result = false;
		this.sortReversed = false;
		int order = 2;
		this.sortOrder = order;
		SubMarket subMarket = (SubMarket) this.symbols.get(this.symbolIndex);
		int market = subMarket.getMarket();
		int sortField = subMarket.getCode(this.columnIndex);
		result = this.listener.requestQuote(market, sortField, (byte) order);
		return result;
	}

	/**
	 * Resends the current sortOrder and clears requestPending; returns false without sending when
	 * no symbols are loaded.
	 */
	public final boolean requestSortDesc() {
		boolean result = false;
		this.sortReversed = false;
		this.requestPending = false;
		if (this.symbols != null) {
			SubMarket subMarket = (SubMarket) this.symbols.get(this.symbolIndex);
			int market = subMarket.getMarket();
			int sortField = subMarket.getCode(this.columnIndex);
			this.listener.requestQuote(market, sortField, (byte) this.sortOrder);
			result = true;
		}
		return result;
	}

	public final String getHeadName() {
		String name = "";
		if (this.head != null) {
			if (this.head.getDetail() != null) {
				// Converts the head's name bytes with ArrayUtil.toText and trims them; empty when
				// there is no head or detail.
				name = ArrayUtil.toText(this.head.getDetail().name).trim();
			}
		}
		return name;
	}

	public final String getHeadCode() {
		String code = "";
		if (this.head != null) {
			if (this.head.getDetail() != null) {
				// Market number of the head as decimal text, or empty without a head or detail.
				code = new StringBuilder(String.valueOf(this.head.getDetail().commodity.market)).toString();
			}
		}
		return code;
	}

	/**
	 * Builds rowCount plus one commodities: index 0 holds the current symbol's id and name, each
	 * later index a copy of the matching row's commodity, so 3 rows give 4 entries.
	 */
	public final Commodity[] buildSnapshot() {
		int count = rowCount() + 1;
		Commodity result[] = new Commodity[count];
		result[0] = new Commodity();
		result[0].market = (short) currentSymbolId();
		// getBytes uses the platform default charset.
		result[0].name = currentSymbolName().getBytes();
		for (int col = 1; col < count; col++) {
			result[col] = new Commodity();
			result[col].copyFrom(rows[col - 1].getDetail().commodity);
		}
		return result;
	}

	public final Commodity buildCurrentSymbol() {
		Commodity commodity = new Commodity();
		commodity.market = (short) currentSymbolId();
		commodity.name = currentSymbolName().getBytes();
		return commodity;
	}

	/**
	 * Each quote is copied through copyFrom, so changes to the copy leave the rows untouched.
	 */
	public final FuturesQuote[] getRowsCopy() {
		int n = rowCount();
		FuturesQuote copy[] = new FuturesQuote[n];
		for (int i = 0; i < n; i++) {
			copy[i] = new FuturesQuote();
			copy[i].copyFrom(rows[i]);
		}
		return copy;
	}

	/**
	 * Unlike getRowsCopy, the list holds the same quote objects as the rows array.
	 */
	public final ArrayList getRowList() {
		ArrayList list = new ArrayList();
		if (rows != null) {
			FuturesQuote quote[] = rows;
			int n = quote.length;
			for (int i = 0; i < n; i++) {
				list.add(quote[i]);
			}
		}
		return list;
	}

	/**
	 * RefreshTask calls this on the Timer's thread.
	 */
	public final void notifyListener() {
		this.listener.subscribeQuotes(buildSnapshot(), 1);
	}
}
