package stubs.server;

import app.crypto.ArrayUtil;
import app.crypto.PacketCrypto;
import com.brivelio.render.data.ServerItemClick;
import com.quarinex.data.Commodity;
import com.quarinex.data.DebugConfig;
import com.quarinex.data.IntCodec;
import com.quarinex.data.MarketCode;
import com.quarinex.data.MarketHeader;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.NewTrendPush;
import com.quarinex.data.ResponseHeader;
import com.quarinex.data.TickRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Stand-in for the quote server that the app's quote session (QuoteSession, FeedTask) connects to
 * after the auth login. Requests and replies are a 26-byte quote head (mark '^', flag, version,
 * dataLength = 15 + body, orgLength, then the common head: type, request id, encode, session id,
 * server time) and a body written with the com.quarinex.data records. Reply bodies are encrypted
 * with PacketCrypto (flag low nibble). It answers the quote login (50) with the markets' trading
 * times, market pages sorted by a column (52, 53), the option list and a series' rows (60, 61;
 * the option page's subscription gets its series' snapshot, 153), symbol search (54), snapshots
 * (153), trend minutes (152), K-lines (150, 156), ticks (151), news and F10 text (1001, 1002),
 * pushed-message pages (1003), price warnings (5500, 5501), a subscription (250) with its symbols'
 * quotes at the next push, and pushes quote updates (250), new ticks (251) and fired warnings
 * (5502) to each connected client. All prices come from MarketData's rule.
 */
public final class QuoteServer implements Runnable {
	private static final int REPLY_FLAG = 0x01;
	/** The first of the symbols' related-news indexes (after the categories' and their items'). */
	private static final int RELATED = 900000000;

	final MarketData data;
	private final List<String[]> categories = new ArrayList<String[]>();
	private final List<String[]> items = new ArrayList<String[]>();
	private final ServerSocket socket;
	private final long pushInterval;
	private final List<Conn> conns = new ArrayList<Conn>();
	private final Map<String, String> keys = new HashMap<String, String>();
	private final List<Warning> warnings = new ArrayList<Warning>();
	private int nextConn;
	private int nextWarning;

	/** A price warning of a user: fired ones are kept as history. */
	private static final class Warning {
		int id;
		String user;
		MarketData.Symbol symbol;
		float upper;
		float lower;
		int volumeUpper;
		int holdUpper;
		int triggerType;
		String reason = "";
		long setAt;
		long firedAt;
	}

	/** One client connection and the symbols it subscribed. */
	private final class Conn {
		final int id;
		final Socket socket;
		final OutputStream out;
		String user = "";
		List<MarketData.Symbol> subscribed = new ArrayList<MarketData.Symbol>();
		/** The last subscription, until the next push answers it. */
		List<MarketData.Symbol> unanswered;
		final Map<MarketData.Symbol, Long> lastTick = new HashMap<MarketData.Symbol, Long>();

		Conn(int id, Socket socket) throws IOException {
			this.id = id;
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		void send(int type, int requestId, byte[] body) throws IOException {
			int n = body.length;
			PacketCrypto.encrypt(body, n, String.valueOf(n).getBytes());
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream head = new DataOutputStream(bytes);
			head.writeByte(94);
			head.writeByte(REPLY_FLAG);
			head.writeByte(DebugConfig.PROTOCOL_VERSION);
			head.writeInt(15 + n);
			head.writeInt(15 + n);
			head.writeShort(type);
			head.writeInt(requestId);
			head.writeByte(0);
			head.writeInt(this.id);
			head.writeInt(MarketData.dos(MarketData.now()));
			head.write(body);
			synchronized (this) {
				this.out.write(bytes.toByteArray());
				this.out.flush();
			}
		}
	}

	public QuoteServer(int port, File dataDir, long pushInterval) throws IOException {
		this.data = new MarketData(new File(dataDir, "instruments.txt"));
		for (String[] f : MarketData.readLines(new File(dataDir, "news.txt"))) {
			(f[0].equals("category") ? this.categories : this.items).add(f);
		}
		this.pushInterval = pushInterval;
		this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public int getPort() {
		return this.socket.getLocalPort();
	}

	public void close() throws IOException {
		this.socket.close();
	}

	/** A session key that the auth server gave to a user: the quote login takes only these. */
	synchronized void admit(String user, String key) {
		this.keys.put(user, key);
	}

	synchronized int connectionCount() {
		return this.conns.size();
	}

	@Override
	public void run() {
		Thread pusher = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!QuoteServer.this.socket.isClosed()) {
					try {
						Thread.sleep(QuoteServer.this.pushInterval);
						pushAll();
					} catch (InterruptedException e) {
						return;
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}, "quote-push");
		pusher.setDaemon(true);
		pusher.start();
		while (!this.socket.isClosed()) {
			try {
				Socket client = this.socket.accept();
				final Conn conn;
				synchronized (this) {
					conn = new Conn(++this.nextConn, client);
					this.conns.add(conn);
				}
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(conn);
					}
				}, "quote-client-" + conn.id);
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Conn conn) {
		try {
			DataInputStream in = new DataInputStream(conn.socket.getInputStream());
			while (true) {
				int first = in.readUnsignedByte();
				byte[] key = null;
				if (first != 94) {
					// an encrypted request: text lines up to a blank line, then the packet
					key = readKeyLines(in, first);
					first = in.readUnsignedByte();
				}
				byte[] rest = new byte[25];
				in.readFully(rest);
				DataInputStream head = new DataInputStream(new ByteArrayInputStream(rest));
				head.readByte(); // flag
				head.readByte(); // version
				int dataLength = head.readInt();
				head.readInt(); // orgLength
				int type = head.readShort();
				int requestId = head.readInt();
				byte[] body = new byte[Math.max(0, dataLength - 15)];
				in.readFully(body);
				if (key != null) {
					PacketCrypto.encrypt(body, body.length, key);
				}
				try {
					answer(conn, type, requestId, body);
				} catch (java.io.EOFException e) {
					error(conn, requestId, 50, "请求长度错误");
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			synchronized (this) {
				this.conns.remove(conn);
			}
			try {
				conn.socket.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	/** Reads " \r\nContent-Length:n\r\nencrypt-key:k\r\n\r\n" and gives the key. */
	private static byte[] readKeyLines(DataInputStream in, int first) throws IOException {
		StringBuilder text = new StringBuilder().append((char) first);
		while (!text.toString().endsWith("\r\n\r\n")) {
			text.append((char) in.readUnsignedByte());
		}
		for (String line : text.toString().split("\r\n")) {
			if (line.startsWith("encrypt-key:")) {
				return line.substring(12).trim().getBytes();
			}
		}
		return "123456".getBytes();
	}

	private void answer(Conn conn, int type, int requestId, byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		switch (type) {
		case 1:
			return; // heartbeat
		case 50:
			login(conn, requestId, body, in);
			return;
		case 52:
		case 53:
			page(conn, type, requestId, in);
			return;
		case 153:
			snapshot(conn, requestId, in);
			return;
		case 250:
			in.readByte();
			in.readByte();
			if (in.available() < Commodity.size()) {
				// no symbols: the subscription is cleared
				conn.subscribed = new ArrayList<MarketData.Symbol>();
				return;
			}
			in.mark(body.length);
			Commodity first = new Commodity();
			first.read(in);
			in.reset();
			List<MarketData.Symbol> asked = readSymbols(in);
			MarketData.Series series = ArrayUtil.toCode(first.code).trim().length() == 0 ? this.data.series(first.market) : null;
			if (series != null) {
				// the option page's subscription: its series (no code), then the series' rows
				optionSnapshot(conn, series, asked);
				asked.add(series.underlying);
			}
			// answered at the next push with the quotes of the symbols subscribed, trading or not
			synchronized (conn) {
				conn.subscribed = asked;
				conn.unanswered = asked;
			}
			return;
		case 152:
			trend(conn, requestId, in);
			return;
		case 150:
		case 156:
			kline(conn, type, requestId, in);
			return;
		case 151:
			ticks(conn, requestId, in);
			return;
		case 1001:
		case 1002:
			news(conn, type, requestId, ArrayUtil.decode(body));
			return;
		case 60:
			subMarkets(conn);
			return;
		case 61:
			marketRows(conn, in);
			return;
		case 54:
			search(conn, requestId, in);
			return;
		case 1003:
			messages(conn, requestId, ArrayUtil.decode(body));
			return;
		case 5500:
			setWarning(conn, body);
			return;
		case 5501:
			listWarnings(conn, in.readShort());
			return;
		default:
			error(conn, requestId, 1, "不支持的请求" + type);
		}
	}

	private void error(Conn conn, int requestId, int errType, String text) throws IOException {
		ServerItemClick error = new ServerItemClick();
		error.errType = errType;
		error.msgBytes = ArrayUtil.encode(text);
		Body b = new Body();
		error.writeTo(b.out);
		conn.send(300, requestId, b.bytes());
	}

	/** A reply body being written. */
	private static final class Body {
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(this.buffer);

		byte[] bytes() {
			return this.buffer.toByteArray();
		}
	}

	// ---- login and markets --------------------------------------------------------------------

	/** A quote login (ClientAuth: user name and the auth key) or one market asked again. */
	private void login(Conn conn, int requestId, byte[] body, DataInputStream in) throws IOException {
		List<MarketData.Market> list = this.data.markets;
		if (body.length == 2) {
			MarketData.Market m = this.data.market(in.readShort());
			list = m == null ? new ArrayList<MarketData.Market>() : Collections.singletonList(m);
		} else {
			in.readInt();
			in.readInt();
			byte[] name = new byte[DebugConfig.KEY_LENGTH];
			byte[] key = new byte[DebugConfig.KEY_LENGTH];
			in.readFully(name);
			in.readFully(key);
			String user = ArrayUtil.decode(name).trim().toLowerCase();
			String known;
			synchronized (this) {
				known = this.keys.get(user);
			}
			if (known == null || !known.startsWith(ArrayUtil.decode(key).trim()) || ArrayUtil.decode(key).trim().length() == 0) {
				error(conn, requestId, 1, "行情登录失败，请重新登录");
				return;
			}
			conn.user = user;
		}
		Body b = new Body();
		for (MarketData.Market m : list) {
			marketInfo(m).writeTo(b.out);
		}
		conn.send(50, requestId, b.bytes());
		if (body.length != 2) {
			// the news category menu, pushed unasked (4009): a request block of InfoIndex 0
			news(conn, 1001, 4009, "1\u00011\u00010\u0001InfoIndex\u00010\u0001");
		}
	}

	private static MarketInfo marketInfo(MarketData.Market m) {
		MarketInfo info = new MarketInfo();
		info.marketId = (short) m.id;
		info.marketType = (byte) m.type;
		info.label = m.label;
		info.precision = (short) m.digits;
		info.volumeUnit = (short) m.volumeUnit;
		info.dayStartOffset = m.sessions[0][0];
		info.sessions = new MarketInfo.TradeSession[m.sessions.length];
		for (int i = 0; i < m.sessions.length; i++) {
			info.sessions[i] = new MarketInfo.TradeSession();
			info.sessions[i].start = (short) m.sessions[i][0];
			info.sessions[i].end = (short) m.sessions[i][1];
		}
		info.sessionCount = (byte) m.sessions.length;
		// the last ten trading days, today included when the market trades today
		List<Integer> dates = new ArrayList<Integer>();
		Calendar day = MarketData.midnight(MarketData.now());
		if (!m.tradesOn(day)) {
			day = MarketData.previousTradingDay(m, day);
		}
		for (int i = 0; i < 10; i++) {
			dates.add(0, MarketData.dos(MarketData.seconds(day)));
			day = MarketData.previousTradingDay(m, day);
		}
		info.tradeDates = new int[dates.size()];
		for (int i = 0; i < info.tradeDates.length; i++) {
			info.tradeDates[i] = dates.get(i);
		}
		return info;
	}

	/**
	 * A market page: the market (52, a sub-market when the block is 2; all markets but the option
	 * markets for market 0 and for 53), the whole list in code order, or with a sort column (the
	 * request codes of QuoteDataTaxis.mapRequestType) the first page of it, order 1 descending.
	 */
	private void page(Conn conn, int type, int requestId, DataInputStream in) throws IOException {
		final MarketCode market = new MarketCode();
		market.read(in);
		in.readByte();
		int pageSize = in.readShort();
		final int sortCode = in.readByte();
		final int order = in.readByte();
		long now = MarketData.now();
		List<NewTrendPush> rows = new ArrayList<NewTrendPush>();
		for (MarketData.Symbol s : this.data.symbols) {
			boolean inPage = (type == 53 || market.marketType == 0) ? s.market.type != 20
					: (market.marketBlock == 2 ? s.subMarket == market.marketType : s.market.id == market.marketType);
			if (inPage) {
				rows.add(quote(s, now));
			}
		}
		if (sortCode > 0) {
			Collections.sort(rows, new Comparator<NewTrendPush>() {
				@Override
				public int compare(NewTrendPush a, NewTrendPush b) {
					int c = Double.compare(sortValue(a, sortCode), sortValue(b, sortCode));
					return order == 1 ? -c : c;
				}
			});
			if (pageSize > 0 && rows.size() > pageSize) {
				rows = rows.subList(0, pageSize);
			}
		}
		Body b = new Body();
		if (requestId == 1006 || requestId == 1007 || requestId == 2334) {
			MarketHeader header = new MarketHeader();
			header.market = market;
			header.writeTo(b.out);
		} else {
			ResponseHeader header = new ResponseHeader();
			header.total = rows.size();
			header.writeTo(b.out);
		}
		for (NewTrendPush row : rows) {
			row.writeTo(b.out);
		}
		conn.send(type, requestId, b.bytes());
	}

	private static double sortValue(NewTrendPush q, int code) {
		float ref = q.prevSettle != 0 ? q.prevSettle : q.prevClose;
		switch (code) {
		case 1:
			return ref == 0 ? 0 : (q.lastPrice - ref) / ref;
		case 2:
			return q.lastPrice - ref;
		case 3:
			return q.lastPrice;
		case 4:
			return q.settlePrice;
		case 5:
			return q.volumeNow;
		case 6:
			return q.bidDepth[0].price;
		case 7:
			return q.askDepth[0].price;
		case 8:
			return q.totalVolume;
		case 9:
			return q.openPrice;
		case 10:
			return q.prevClose;
		case 11:
			return q.highPrice;
		case 12:
			return q.lowPrice;
		case 13:
			return q.turnoverValue;
		case 14:
			return ref == 0 ? 0 : (q.highPrice - q.lowPrice) / ref;
		case 18:
			return q.innerVolume;
		case 19:
			return q.outerVolume;
		case 21:
			return q.prevSettle;
		case 22:
			return q.holdingTotal;
		case 23:
			return q.holdingDelta;
		default:
			return 0;
		}
	}

	/**
	 * The option list (60, JSON): per option market (type 20) its series, each named with the code
	 * that a 61 request takes (the series id) and its underlying's code.
	 */
	private void subMarkets(Conn conn) throws IOException {
		StringBuilder json = new StringBuilder("{\"res\":[");
		for (MarketData.Market m : this.data.markets) {
			if (m.type != 20) {
				continue;
			}
			if (json.charAt(json.length() - 1) == '}') {
				json.append(',');
			}
			json.append("{\"market\":").append(m.id).append(",\"symname\":[");
			for (MarketData.Series series : this.data.series) {
				if (series.market == m) {
					json.append(json.charAt(json.length() - 1) == '}' ? "," : "").append("{\"name\":\"").append(series.name)
							.append("\",\"symname\":[{\"code\":").append(series.id).append(",\"name\":\"")
							.append(series.underlying.code).append("\"}]}");
				}
			}
			json.append("]}");
		}
		conn.send(60, 0, ArrayUtil.encode(json.append("]}").toString()));
	}

	/**
	 * The rows of a market (61, answered under the market): a 37-byte prefix, then its quotes; those
	 * of a series when the field names one, in code (strike) order, else sorted by the field (a
	 * sort code); order 1 descending.
	 */
	private void marketRows(Conn conn, DataInputStream in) throws IOException {
		int market = in.readShort();
		final int sortCode = in.readShort();
		final int order = in.readByte();
		final MarketData.Series series = this.data.series(sortCode);
		long now = MarketData.now();
		List<NewTrendPush> rows = new ArrayList<NewTrendPush>();
		for (MarketData.Symbol s : this.data.symbols) {
			if (s.market.id == market && (series == null || s.subMarket == series.id)) {
				rows.add(quote(s, now));
			}
		}
		Collections.sort(rows, new Comparator<NewTrendPush>() {
			@Override
			public int compare(NewTrendPush a, NewTrendPush b) {
				int c = series != null ? ArrayUtil.toCode(a.instrument.commodity.code).compareTo(ArrayUtil.toCode(b.instrument.commodity.code))
						: Double.compare(sortValue(a, sortCode), sortValue(b, sortCode));
				return order == 1 ? -c : c;
			}
		});
		Body b = new Body();
		b.out.write(new byte[37]);
		for (NewTrendPush row : rows) {
			row.writeTo(b.out);
		}
		conn.send(61, market, b.bytes());
	}

	/**
	 * Symbol search (54): the query (short length, GBK bytes) matches a code from its start, the
	 * pinyin initials of a name from their start, or a part of a name. The answer is the matches'
	 * NewTrendPush rows (the version-3 form, with each symbol's name), as for a market's rows.
	 */
	private void search(Conn conn, int requestId, DataInputStream in) throws IOException {
		byte[] text = new byte[Math.max(0, in.readShort())];
		in.readFully(text);
		String query = ArrayUtil.decode(text).trim().toLowerCase();
		long now = MarketData.now();
		Body b = new Body();
		for (MarketData.Symbol s : this.data.symbols) {
			if (query.length() > 0 && (s.code.toLowerCase().startsWith(query) || initials(s.name).startsWith(query)
					|| s.name.contains(query))) {
				quote(s, now).writeTo(b.out);
			}
		}
		conn.send(54, requestId, b.bytes());
	}

	private static String initials(String name) {
		StringBuilder out = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			out.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : Character.toLowerCase(c));
		}
		return out.toString();
	}

	/**
	 * A page of pushed messages (1003): text "type, fromId, direction, count"; type 3 the user's
	 * fired warnings, other types the markets' daily close reports of the last ten trading days,
	 * newest first. fromId 0 starts at the newest, direction 1 goes to older ids, 0 to newer ones.
	 */
	private void messages(Conn conn, int requestId, String request) throws IOException {
		String[] t = request.split("\u0001", -1);
		String type = t.length > 0 ? t[0] : "";
		int from = t.length > 1 ? number(t[1]) : 0;
		boolean older = t.length <= 2 || !"0".equals(t[2]);
		int count = t.length > 3 ? Math.max(1, number(t[3])) : 20;
		List<String[]> all = new ArrayList<String[]>();
		if ("3".equals(type)) {
			synchronized (this) {
				for (Warning w : this.warnings) {
					if (w.firedAt != 0 && w.user.equals(conn.user)) {
						all.add(0, new String[] { String.valueOf(w.id), "价格预警", w.symbol.name + " " + w.reason, time(w.firedAt) });
					}
				}
			}
		} else {
			long now = MarketData.now();
			for (MarketData.Market m : this.data.markets) {
				Calendar day = MarketData.tradingDay(m, now);
				for (int i = 0; i < 10; i++, day = MarketData.previousTradingDay(m, day)) {
					List<Long> mins = MarketData.minutes(m, day, now + 1);
					if (mins.isEmpty() || mins.get(mins.size() - 1) + 60 > now) {
						continue;
					}
					long close = mins.get(mins.size() - 1) + 60 - MarketData.TICK_SECONDS;
					StringBuilder report = new StringBuilder();
					for (MarketData.Symbol s : this.data.symbols) {
						if (s.market == m) {
							report.append(s.name).append("收于").append(text((float) MarketData.price(s, close))).append("；");
						}
					}
					int id = (int) (MarketData.seconds(day) / 86400) * 100 + m.id;
					all.add(new String[] { String.valueOf(id), m.label + "收盘", report.toString(), time(close + MarketData.TICK_SECONDS) });
				}
			}
			Collections.sort(all, new Comparator<String[]>() {
				@Override
				public int compare(String[] a, String[] b) {
					return number(b[0]) - number(a[0]);
				}
			});
		}
		List<String[]> page = new ArrayList<String[]>();
		for (int i = 0; i < all.size(); i++) {
			int id = number(all.get(i)[0]);
			if (from == 0 || (older ? id < from : id > from)) {
				page.add(all.get(i));
			}
		}
		if (!older && from != 0 && page.size() > count) {
			page = page.subList(page.size() - count, page.size());
		} else if (page.size() > count) {
			page = page.subList(0, count);
		}
		StringBuilder out = new StringBuilder();
		block(out, new String[] { "Total" }, new String[][] { { String.valueOf(all.size()) } });
		block(out, new String[] { "Id", "Title", "Content", "Time" }, page.toArray(new String[0][]));
		conn.send(1003, requestId, ArrayUtil.encode(out.toString()));
	}

	/** The full quote of a symbol at a time. */
	NewTrendPush quote(MarketData.Symbol s, long t) {
		MarketData.Day d = MarketData.day(s, t);
		NewTrendPush q = new NewTrendPush();
		q.instrument.commodity.market = (short) s.market.id;
		q.instrument.commodity.code = ArrayUtil.encode(s.code);
		q.instrument.name = ArrayUtil.encode(s.name);
		q.instrument.precision = (byte) s.market.digits;
		q.instrument.marketType = (byte) s.market.type;
		q.instrument.dataTime = MarketData.dos(t);
		q.instrument.contractCode = ArrayUtil.encode(s.code);
		for (int i = 0; i < q.fieldMasks.length; i++) {
			q.fieldMasks[i] = -1;
		}
		q.updateTime = MarketData.dos(t);
		q.hasDeal = (byte) (d.bar.ticks > 0 ? 1 : 0);
		q.lastPrice = (float) d.last;
		q.openPrice = (float) (d.bar.ticks > 0 ? d.bar.open : 0);
		q.highPrice = (float) (d.bar.ticks > 0 ? d.bar.high : 0);
		q.lowPrice = (float) (d.bar.ticks > 0 ? d.bar.low : 0);
		q.prevClose = (float) d.prevClose;
		q.prevSettle = (float) d.prevClose;
		q.preClose = q.prevClose;
		q.preSettle = q.prevSettle;
		q.settlePrice = (float) (d.bar.volume > 0 ? round(s, d.bar.amount / d.bar.volume / s.market.volumeUnit) : d.prevClose);
		q.avgPrice = q.settlePrice;
		q.holdingPrevious = d.prevHolding;
		q.holdingTotal = d.holding;
		q.holdingDelta = d.holding - d.prevHolding;
		q.volumeNow = d.volumeNow;
		q.totalVolume = d.bar.volume;
		q.turnoverValue = (float) d.bar.amount;
		q.turnover = q.turnoverValue;
		q.innerVolume = d.bar.volume / 2;
		q.outerVolume = d.bar.volume - d.bar.volume / 2;
		q.volumeRatio = 1;
		q.changeRate = q.prevClose == 0 ? 0 : (q.lastPrice - q.prevClose) / q.prevClose * 100;
		for (int i = 0; i < 5; i++) {
			q.bidDepth[i].price = (float) round(s, d.last - (i + 1) * s.step);
			q.bidDepth[i].volume = (int) MarketData.tickVolume(s, t + 1000 * i) * 3;
			q.askDepth[i].price = (float) round(s, d.last + (i + 1) * s.step);
			q.askDepth[i].volume = (int) MarketData.tickVolume(s, t + 2000 * (i + 1)) * 3;
		}
		q.bidLevelCount = 5;
		q.askLevelCount = 5;
		q.quoteTime = q.updateTime;
		// the limit band: the market's percent of the previous price (of the underlying's for an option)
		double band = d.prevClose * s.market.limit / 100;
		MarketData.Series series = s.market.type == 20 ? this.data.series(s.subMarket) : null;
		if (series != null) {
			// an option (code: the underlying's, C or P, the strike): the strike as preClose, a
			// call 2 or a put 1 as bidLevelCount, the series' expiry date as quoteTime, the
			// exercise ratio (the underlying's lots for an option's lots) as preSettle
			String terms = s.code.substring(series.underlying.code.length());
			q.preClose = Float.parseFloat(terms.substring(1));
			q.bidLevelCount = (short) (terms.charAt(0) == 'C' ? 2 : 1);
			q.quoteTime = series.expiry;
			q.preSettle = (float) s.market.volumeUnit / series.underlying.market.volumeUnit;
			band = MarketData.day(series.underlying, t).prevClose * s.market.limit / 100;
		}
		if (band > 0) {
			// limit-up and limit-down on the price step, the lower one at least one step
			q.ratioA = (float) round(s, d.prevClose + band);
			q.ratioB = (float) Math.max(s.step, round(s, d.prevClose - band));
		}
		q.length = NewTrendPush.size();
		return q;
	}

	private static double round(MarketData.Symbol s, double price) {
		return Math.round(price / s.step) * s.step;
	}

	/** The symbols of a request, those the server knows. */
	private List<MarketData.Symbol> readSymbols(DataInputStream in) throws IOException {
		List<MarketData.Symbol> list = new ArrayList<MarketData.Symbol>();
		while (in.available() >= Commodity.size()) {
			MarketData.Symbol s = symbol(in);
			if (s != null && !list.contains(s)) {
				list.add(s);
			}
		}
		return list;
	}

	private MarketData.Symbol symbol(DataInputStream in) {
		Commodity c = new Commodity();
		c.read(in);
		return this.data.symbol(c.market, ArrayUtil.toCode(c.code));
	}

	/** An option series' snapshot (153): its underlying's quote first, then the asked options'. */
	private void optionSnapshot(Conn conn, MarketData.Series series, List<MarketData.Symbol> options) throws IOException {
		long now = MarketData.now();
		Body b = new Body();
		quote(series.underlying, now).writeTo(b.out);
		for (MarketData.Symbol s : options) {
			quote(s, now).writeTo(b.out);
		}
		conn.send(153, 0, b.bytes());
	}

	/** Snapshot of the asked symbols (kind and count bytes, then the commodities). */
	private void snapshot(Conn conn, int requestId, DataInputStream in) throws IOException {
		in.readByte();
		in.readByte();
		long now = MarketData.now();
		Body b = new Body();
		List<MarketData.Symbol> asked = readSymbols(in);
		if (asked.isEmpty()) {
			// the client reads a record from every 153 reply: a request of no known symbol has no reply
			return;
		}
		for (MarketData.Symbol s : asked) {
			quote(s, now).writeTo(b.out);
		}
		conn.send(153, requestId, b.bytes());
	}

	private static void writeCommodity(DataOutputStream out, MarketData.Symbol s) {
		Commodity c = new Commodity();
		c.market = (short) s.market.id;
		c.code = ArrayUtil.encode(s.code);
		c.writeTo(out);
	}

	// ---- trend, K-lines and ticks -------------------------------------------------------------

	/**
	 * Trend of a day: the day's reference prices, then per trading minute from start to end (up to
	 * now) its last price, average price, volume and open interest.
	 */
	private void trend(Conn conn, int requestId, DataInputStream in) throws IOException {
		MarketData.Symbol s = symbol(in);
		in.readShort();
		int day = in.readInt();
		int mode = in.readByte();
		int start = in.readShort();
		int end = in.readShort();
		if (s == null) {
			error(conn, requestId, 1, "没有该商品");
			return;
		}
		Calendar date = MarketData.fromDos(day);
		long midnight = MarketData.seconds(date);
		MarketData.Day ref = MarketData.day(s, midnight + s.market.sessions[0][0] * 60L);
		Body b = new Body();
		writeCommodity(b.out, s);
		b.out.writeInt(day);
		b.out.writeInt(IntCodec.encode((float) ref.prevClose));
		b.out.writeInt(IntCodec.encode((float) ref.prevClose));
		b.out.writeByte(mode);
		MarketData.Bar all = new MarketData.Bar();
		for (long t : MarketData.minutes(s.market, date, MarketData.now() + 1)) {
			int minute = (int) ((t - midnight) / 60);
			if (minute < start || minute >= end) {
				continue;
			}
			MarketData.Bar bar = MarketData.minuteBar(s, t, false);
			all.add(bar);
			b.out.writeShort(minute);
			b.out.writeInt(IntCodec.encode((float) bar.close));
			b.out.writeInt(IntCodec.encode((float) round(s, all.amount / Math.max(1, all.volume) / s.market.volumeUnit)));
			b.out.writeInt((int) bar.volume);
			b.out.writeInt(IntCodec.encode(MarketData.holding(s, t)));
		}
		conn.send(152, requestId, b.bytes());
	}

	/**
	 * K-lines: 150 asks a cycle by its type code (1, 2, 3, 4, 5, 6, 7, 8 minute cycles of 1, 5, 60,
	 * 3, 15, 30, 120, 240 minutes; 10 day, 11 week, 20 month), 156 by kind (1 minutes, else days)
	 * and length. With a time, fetch mode 1 asks the bars from that bar on, another mode count bars
	 * up to it; without, the latest count bars.
	 */
	private void kline(Conn conn, int type, int requestId, DataInputStream in) throws IOException {
		MarketData.Symbol s = symbol(in);
		int kind = in.readShort();
		int minutes = in.readShort();
		int count = in.readInt();
		int time = in.readInt();
		if (s == null) {
			error(conn, requestId, 1, "没有该商品");
			return;
		}
		int cycle;
		int unit = 0; // 0 minutes, 1 days, 2 weeks, 3 months
		if (type == 156) {
			cycle = Math.max(1, minutes);
			unit = kind == 1 ? 0 : 1;
		} else {
			int[] cycles = { 0, 1, 5, 60, 3, 15, 30, 120, 240 };
			if (kind >= 1 && kind <= 8) {
				cycle = cycles[kind];
			} else {
				cycle = 1;
				unit = kind == 11 ? 2 : kind == 20 ? 3 : 1;
			}
		}
		List<MarketData.Bar> bars = bars(s, cycle, unit, count > 0 ? count : 150,
				time == 0 ? 0 : MarketData.fromDosTime(time), requestId == 1);
		Body b = new Body();
		writeCommodity(b.out, s);
		b.out.writeByte(kind);
		b.out.writeByte(0);
		b.out.writeInt(bars.isEmpty() ? 0 : MarketData.dos(bars.get(0).start));
		b.out.writeByte(0);
		if (type == 156) {
			b.out.writeShort(minutes);
		}
		for (MarketData.Bar bar : bars) {
			b.out.writeInt(unit == 0 ? MarketData.dos(bar.start) : MarketData.dos(MarketData.seconds(MarketData.midnight(bar.start))));
			b.out.writeInt(IntCodec.encode((float) bar.open));
			b.out.writeInt(IntCodec.encode((float) bar.high));
			b.out.writeInt(IntCodec.encode((float) bar.low));
			b.out.writeInt(IntCodec.encode((float) bar.close));
			b.out.writeInt(IntCodec.encode(bar.volume));
			b.out.writeInt(IntCodec.encode((long) bar.amount));
		}
		conn.send(type, requestId, b.bytes());
	}

	/** Bars oldest first, built from the trading minutes of the days before now. */
	static List<MarketData.Bar> bars(MarketData.Symbol s, int cycle, int unit, int count, long from, boolean newer) {
		long now = MarketData.now();
		List<MarketData.Bar> newestFirst = new ArrayList<MarketData.Bar>();
		Calendar day = MarketData.tradingDay(s.market, now);
		MarketData.Bar group = null;
		int groupKey = -1;
		int days = 0;
		for (int n = 0; n < 800; n++) {
			List<Long> mins = MarketData.minutes(s.market, day, now + 1);
			List<MarketData.Bar> dayBars = new ArrayList<MarketData.Bar>();
			if (unit == 0) {
				for (int i = 0; i < mins.size(); i += cycle) {
					dayBars.add(MarketData.span(s, mins.subList(i, Math.min(mins.size(), i + cycle)), false));
				}
			} else {
				MarketData.Bar bar = MarketData.span(s, mins, true);
				bar.start = MarketData.seconds(day);
				int key = unit == 1 ? days / cycle
						: unit == 2 ? day.get(Calendar.YEAR) * 100 + day.get(Calendar.WEEK_OF_YEAR)
						: day.get(Calendar.YEAR) * 100 + day.get(Calendar.MONTH);
				days++;
				if (group != null && key == groupKey) {
					// an earlier day of the same bar: it opens the bar
					bar.add(group);
					newestFirst.set(newestFirst.size() - 1, bar);
				} else {
					newestFirst.add(bar);
				}
				group = newestFirst.get(newestFirst.size() - 1);
				groupKey = key;
			}
			for (int i = dayBars.size() - 1; i >= 0; i--) {
				newestFirst.add(dayBars.get(i));
			}
			if (done(newestFirst, count, from, newer, unit == 0 ? 0 : 1)) {
				break;
			}
			day = MarketData.previousTradingDay(s.market, day);
		}
		List<MarketData.Bar> result = new ArrayList<MarketData.Bar>();
		for (int i = newestFirst.size() - 1; i >= 0; i--) {
			MarketData.Bar bar = newestFirst.get(i);
			if (from == 0 || (newer ? bar.start >= startOf(newestFirst, from) : bar.start <= from)) {
				result.add(bar);
			}
		}
		int keep = newer && from != 0 ? result.size() : Math.min(count, result.size());
		return result.subList(result.size() - keep, result.size());
	}

	/** The start of the bar that holds the time. */
	private static long startOf(List<MarketData.Bar> newestFirst, long t) {
		for (MarketData.Bar bar : newestFirst) {
			if (bar.start <= t) {
				return bar.start;
			}
		}
		return t;
	}

	/** Enough bars: count of them (before the time), or the bar that holds the time; one spare for a group still open. */
	private static boolean done(List<MarketData.Bar> newestFirst, int count, long from, boolean newer, int spare) {
		int size = newestFirst.size() - spare;
		if (size <= 0) {
			return false;
		}
		MarketData.Bar oldest = newestFirst.get(size - 1);
		if (from != 0 && newer) {
			return oldest.start <= from;
		}
		if (from != 0 && oldest.start > from) {
			return false;
		}
		int counted = 0;
		for (int i = 0; i < size; i++) {
			if (from == 0 || newestFirst.get(i).start <= from) {
				counted++;
			}
		}
		return counted >= count;
	}

	/** The last page of the day's ticks up to now, oldest first, after the quote's prices. */
	private void ticks(Conn conn, int requestId, DataInputStream in) throws IOException {
		MarketData.Symbol s = symbol(in);
		in.readByte();
		in.readShort();
		int pageSize = in.readShort();
		in.readByte();
		int date = in.readInt();
		if (s == null) {
			error(conn, requestId, 1, "没有该商品");
			return;
		}
		long now = MarketData.now();
		NewTrendPush q = quote(s, now);
		Body b = new Body();
		writeCommodity(b.out, s);
		b.out.writeInt(IntCodec.encode(q.bidDepth[0].price));
		b.out.writeInt(IntCodec.encode(q.askDepth[0].price));
		b.out.writeInt(IntCodec.encode(q.lastPrice));
		b.out.writeInt((int) q.totalVolume);
		b.out.writeByte(q.hasDeal);
		List<Long> mins = MarketData.minutes(s.market, MarketData.fromDos(date), now + 1);
		List<TickRecord> ticks = new ArrayList<TickRecord>();
		for (int i = mins.size() - 1; i >= 0 && ticks.size() < Math.max(1, pageSize); i--) {
			for (long t = mins.get(i) + 60 - MarketData.TICK_SECONDS; t >= mins.get(i) && ticks.size() < Math.max(1, pageSize); t -= MarketData.TICK_SECONDS) {
				if (t <= now) {
					ticks.add(0, tick(s, t));
				}
			}
		}
		for (TickRecord tick : ticks) {
			tick.writeTo(b.out);
		}
		conn.send(151, requestId, b.bytes());
	}

	static TickRecord tick(MarketData.Symbol s, long t) {
		TickRecord tick = new TickRecord();
		tick.time = MarketData.dos(t);
		tick.price = (float) MarketData.price(s, t);
		tick.volume = MarketData.tickVolume(s, t);
		tick.openInterest = MarketData.holding(s, t);
		tick.direction = (byte) (MarketData.price(s, t) >= MarketData.price(s, t - MarketData.TICK_SECONDS) ? 2 : 1);
		return tick;
	}

	// ---- pushes ---------------------------------------------------------------------------------

	/** New quotes (250) and ticks (251) of the subscribed symbols, then the warnings that fire. */
	void pushAll() {
		List<Conn> list;
		synchronized (this) {
			list = new ArrayList<Conn>(this.conns);
		}
		long now = MarketData.now();
		long tickTime = now - now % MarketData.TICK_SECONDS;
		for (Conn conn : list) {
			try {
				Body quotes = new Body();
				Body ticks = new Body();
				List<MarketData.Symbol> answer;
				synchronized (conn) {
					answer = conn.unanswered;
					conn.unanswered = null;
				}
				for (MarketData.Symbol s : conn.subscribed) {
					Long last = conn.lastTick.get(s);
					boolean trading = MarketData.isTrading(s.market, now);
					boolean fresh = last == null || (trading && last != tickTime);
					if (fresh || (answer != null && answer.contains(s))) {
						quote(s, now).writeTo(quotes.out);
						if (fresh && last != null) {
							writeCommodity(ticks.out, s);
							tick(s, tickTime).writeTo(ticks.out);
						}
						conn.lastTick.put(s, tickTime);
					}
				}
				if (quotes.buffer.size() > 0) {
					conn.send(250, 0, quotes.bytes());
				}
				if (ticks.buffer.size() > 0) {
					conn.send(251, 1010, ticks.bytes());
				}
			} catch (IOException e) {
				// the reader thread drops the connection
			}
		}
		fireWarnings(list, now);
	}

	// ---- price warnings -------------------------------------------------------------------------

	/** A warning to set: market, code, upper and lower price, limits, trigger type, time, flags. */
	private void setWarning(Conn conn, byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		MarketData.Symbol s = symbol(in);
		Warning w = new Warning();
		w.upper = in.readFloat();
		w.lower = in.readFloat();
		in.readInt();
		w.volumeUpper = in.readInt();
		w.holdUpper = in.readInt();
		in.readInt();
		w.triggerType = in.readInt();
		if (s == null || (w.upper <= 0 && w.lower <= 0 && w.volumeUpper <= 0 && w.holdUpper <= 0)) {
			error(conn, 0, 1, "预警设置无效");
			return;
		}
		w.symbol = s;
		w.user = conn.user;
		w.setAt = MarketData.now();
		synchronized (this) {
			w.id = ++this.nextWarning;
			this.warnings.add(w);
		}
		listWarnings(conn, 1);
	}

	/**
	 * Kind 1 the warnings not fired yet, 2 the fired ones; a row is the name, then the time (set or
	 * fired), state, price upper and lower, hold and volume upper limits and the reason it fired.
	 */
	private void listWarnings(Conn conn, int kind) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (this) {
			for (Warning w : this.warnings) {
				if (w.user.equals(conn.user) && (w.firedAt == 0) == (kind == 1)) {
					rows.add(new String[] { w.symbol.name, time(w.firedAt == 0 ? w.setAt : w.firedAt),
							w.firedAt == 0 ? "未触发" : "已触发", limit(w.upper), limit(w.lower), limit(w.holdUpper),
							limit(w.volumeUpper), w.reason });
				}
			}
		}
		conn.send(5501, kind, rows(rows));
	}

	private static String limit(float value) {
		return value > 0 ? text(value) : "";
	}

	/** Fires the open warnings that the symbols' prices, holdings or volumes reached. */
	private void fireWarnings(List<Conn> list, long now) {
		List<Warning> fired = new ArrayList<Warning>();
		synchronized (this) {
			for (Warning w : this.warnings) {
				if (w.firedAt != 0) {
					continue;
				}
				NewTrendPush q = quote(w.symbol, now);
				if (w.upper > 0 && q.lastPrice >= w.upper && w.triggerType != 2) {
					w.reason = "最新价" + text(q.lastPrice) + "≥上限" + text(w.upper);
				} else if (w.lower > 0 && q.lastPrice <= w.lower && w.triggerType != 1) {
					w.reason = "最新价" + text(q.lastPrice) + "≤下限" + text(w.lower);
				} else if (w.holdUpper > 0 && q.holdingTotal >= w.holdUpper) {
					w.reason = "持仓" + q.holdingTotal + "≥上限" + w.holdUpper;
				} else if (w.volumeUpper > 0 && q.totalVolume >= w.volumeUpper) {
					w.reason = "成交量" + q.totalVolume + "≥上限" + w.volumeUpper;
				} else {
					continue;
				}
				w.firedAt = now;
				fired.add(w);
			}
		}
		for (Warning w : fired) {
			List<String[]> rows = new ArrayList<String[]>();
			rows.add(new String[] { "价格预警", w.symbol.name + "(" + w.symbol.code + ") " + w.reason + "，" + time(w.firedAt) });
			for (Conn conn : list) {
				if (conn.user.equals(w.user)) {
					try {
						conn.send(5502, w.id, rows(rows));
					} catch (IOException e) {
						// the reader thread drops the connection
					}
				}
			}
		}
	}

	private static byte[] rows(List<String[]> rows) throws IOException {
		Body b = new Body();
		b.out.writeInt(rows.size());
		for (String[] row : rows) {
			b.out.writeShort(row.length);
			for (String col : row) {
				b.out.writeUTF(col);
			}
		}
		return b.bytes();
	}

	private static String text(float value) {
		return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
	}

	private static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t * 1000));
	}

	// ---- news and F10 ---------------------------------------------------------------------------

	/**
	 * Info requests as QuoteRequester writes them: a block of field count, row count, a reserved
	 * token, the names and the values, each token ended by char 1. InfoIndex 0 gives the category
	 * menu, a category's InfoIndex a page of its headlines, an item's (category * 1000 + number)
	 * its text in Base64; request 4008 gives a symbol's F10 text; 1002 (4004) a symbol's info
	 * record, whose InfoIndex (RELATED + the symbol's place in the data) pages the items about it.
	 */
	private void news(Conn conn, int type, int requestId, String request) throws IOException {
		String[] t = request.split("\u0001", -1);
		int fields = Integer.parseInt(t[0].trim());
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < fields && 3 + fields + i < t.length; i++) {
			values.put(t[3 + i], t[3 + fields + i]);
		}
		StringBuilder out = new StringBuilder();
		if (type == 1002) {
			MarketData.Symbol s = this.data.symbol(number(values.get("Market")), values.get("Code"));
			String name = s == null ? values.get("Name") : s.name;
			int related = 0;
			for (String[] item : this.items) {
				if (s != null && isAbout(item, s)) {
					related = RELATED + this.data.symbols.indexOf(s);
				}
			}
			block(out, new String[] { "InfoIndex", "Content", "Code" },
					new String[][] { { String.valueOf(related), name + "相关资讯", values.get("Code") } });
		} else if (requestId == 4008) {
			MarketData.Symbol s = this.data.symbol(number(values.get("Market")), values.get("Code"));
			block(out, new String[] { "InfoIndex", "ChildDataType", "Content" },
					new String[][] { { values.get("InfoIndex"), "1", s == null ? "" : f10(s) } });
		} else {
			int index = number(values.get("InfoIndex"));
			int begin = number(values.get("BeginPos"));
			int count = Math.max(1, number(values.get("Count")));
			List<String[]> rows = new ArrayList<String[]>();
			int total = 0;
			MarketData.Symbol about = index >= RELATED && index - RELATED < this.data.symbols.size()
					? this.data.symbols.get(index - RELATED) : null;
			if (index == 0) {
				// the category menu: each category's InfoIndex and name
				for (String[] c : this.categories) {
					rows.add(new String[] { c[1], "0", c[1], "0", c[2], "", "", crc(c[2]) });
				}
				total = rows.size();
			}
			for (String[] c : this.categories) {
				int category = Integer.parseInt(c[1]);
				int n = 0;
				for (String[] item : this.items) {
					if (!item[1].equals(c[1])) {
						continue;
					}
					int id = category * 1000 + (++n);
					String text = item[3].replace("\\n", "\r\n");
					String when = time(MarketData.now() - n * 3600L);
					if (index == category || about != null && isAbout(item, about)) {
						if (total >= begin && rows.size() < count) {
							rows.add(new String[] { String.valueOf(id), "1", c[1], "1", item[2], when, text, crc(item[2]) });
						}
						total++;
					} else if (index == id) {
						String content = java.util.Base64.getEncoder().encodeToString(ArrayUtil.encode(text));
						rows.add(new String[] { String.valueOf(id), "2", c[1], "0", content, when, text, crc(text) });
						total = 1;
					}
				}
			}
			block(out, new String[] { "InfoIndex", "BeginPos", "TotalCount" },
					new String[][] { { String.valueOf(index), String.valueOf(begin), String.valueOf(total) } });
			block(out, new String[] { "InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime",
					"MinContent", "CRC32" }, rows.toArray(new String[0][]));
		}
		conn.send(type, requestId, ArrayUtil.encode(out.toString()));
	}

	/** An item is about a symbol when its title or text names the symbol, its code or its market. */
	private static boolean isAbout(String[] item, MarketData.Symbol s) {
		String text = item[2] + item[3];
		return text.contains(s.name) || text.toLowerCase().contains(s.code.toLowerCase()) || text.contains(s.market.label);
	}

	/** A symbol's F10: its contract terms and the day so far, from the market data. */
	private String f10(MarketData.Symbol s) {
		NewTrendPush q = quote(s, MarketData.now());
		StringBuilder sessions = new StringBuilder();
		for (int[] se : s.market.sessions) {
			sessions.append(String.format("%02d:%02d-%02d:%02d ", se[0] / 60, se[0] % 60, se[1] / 60, se[1] % 60));
		}
		return s.name + "(" + s.code + ")\r\n交易所：" + s.market.label + "\r\n最小变动价位：" + s.step + "\r\n交易单位："
				+ s.market.volumeUnit + "\r\n交易时间：" + sessions.toString().trim() + "\r\n昨结算：" + text(q.prevSettle)
				+ "\r\n最新价：" + text(q.lastPrice) + "\r\n持仓量：" + q.holdingTotal;
	}

	private static void block(StringBuilder out, String[] names, String[][] rows) {
		out.append(names.length).append('\u0001').append(rows.length).append('\u0001').append('0').append('\u0001');
		for (String name : names) {
			out.append(name).append('\u0001');
		}
		for (String[] row : rows) {
			for (String value : row) {
				out.append(value == null ? "" : value.replace('\u0001', ' ')).append('\u0001');
			}
		}
	}

	private static String crc(String text) {
		CRC32 crc = new CRC32();
		crc.update(ArrayUtil.encode(text));
		return Long.toHexString(crc.getValue());
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
