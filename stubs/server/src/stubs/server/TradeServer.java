package stubs.server;

import app.crypto.ArrayUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the futures trade server that com.brilaria.session.TradeManager talks to through
 * TradeConnection. A message either way is a 4-byte big-endian length and GBK text whose tokens
 * each end with char 1: branch, function number, column count, row count, charset, the column
 * names, then the values row by row (RequestPacket builds requests in this form, ResponseMessage
 * reads the replies). Accounts, funds and bank accounts come from stubs/server/data/trade_accounts.txt
 * and live in memory; orders fill at the stand-in quote server's last price (MarketData's rule)
 * when their limit crosses it, else wait until it does or they are cancelled. Condition orders
 * become orders when the price meets their condition.
 */
public final class TradeServer implements Runnable {
	private static final char SEP = 1;
	private static final String[] ERROR_COLUMNS = { "error_no", "error_info" };
	private static final String[] ORDER_COLUMNS = { "entrust_no", "stock_account", "stock_name", "stock_code",
			"entrust_bs", "entrust_price", "entrust_amount", "business_amount", "entrust_status", "entrust_status_name",
			"exchange_type", "eo_flag", "sys_no", "time", "date" };
	private static final String[] COND_COLUMNS = { "cond_no", "stock_name", "stock_code", "entrust_bs", "eo_flag",
			"entrust_price", "entrust_amount", "cond_comp_type", "cond_comp_price", "cond_valid_type", "cond_state_name",
			"entrust_status_name", "exchange_type", "sys_no", "entrust_no" };

	private final ServerSocket server;
	private final MarketData data;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private int nextNo = 1;

	/** One fund account of the data file and what it did. */
	static final class Account {
		String id;
		String password;
		String name;
		String branch;
		double cash;
		double marginRate;
		String[] bank;
		String bankPassword;
		double bankBalance;
		/** interest credited to the funds (the funds row's 利息) */
		double interest;
		String day = "";
		double closeProfit;
		boolean settled;
		final Map<String, Position> positions = new LinkedHashMap<String, Position>();
		final List<Order> orders = new ArrayList<Order>();
		final List<String[]> deals = new ArrayList<String[]>();
		final List<Cond> conds = new ArrayList<Cond>();
		final List<String[]> transfers = new ArrayList<String[]>();
	}

	static final class Position {
		MarketData.Symbol symbol;
		String exchange;
		int buyHold, buyToday, sellHold, sellToday;
		double buyAvg, sellAvg;
	}

	static final class Order {
		int no;
		MarketData.Symbol symbol;
		String exchange, stockAccount, bs, eo, date, time;
		double price;
		int amount;
		int dealt;
		/** 2 waiting, 8 filled, 6 cancelled */
		String status = "2";
		double frozen;
	}

	static final class Cond {
		int no;
		MarketData.Symbol symbol;
		String exchange, bs, eo, compType, validType;
		double price, compPrice;
		int amount;
		String state = "未触发";
		String orderState = "";
		int orderNo;
	}

	public TradeServer(int port, File dataDir, QuoteServer quotes) throws IOException {
		this.data = quotes != null ? quotes.data : new MarketData(new File(dataDir, "instruments.txt"));
		// account|password|client name|branch|funds|margin rate|bank code|bank name|bank account|bank password|bank balance
		for (String[] f : MarketData.readLines(new File(dataDir, "trade_accounts.txt"))) {
			Account a = new Account();
			a.id = f[0];
			a.password = f[1];
			a.name = f[2];
			a.branch = f[3];
			a.cash = Double.parseDouble(f[4]);
			a.marginRate = Double.parseDouble(f[5]);
			a.bank = new String[] { f[6], f[7], f[8] };
			a.bankPassword = f[9];
			a.bankBalance = Double.parseDouble(f[10]);
			a.interest = Double.parseDouble(f[11]);
			this.accounts.put(a.id, a);
		}
		this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public int getPort() {
		return this.server.getLocalPort();
	}

	public void close() throws IOException {
		this.server.close();
	}

	public void run() {
		while (!this.server.isClosed()) {
			try {
				final Socket socket = this.server.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "trade-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket socket) {
		Account session = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				Map<String, String> req = parse(ArrayUtil.decode(body));
				String func = req.get("#func");
				String reply;
				synchronized (this) {
					if ("200".equals(func)) {
						Account a = this.accounts.get(value(req, "account"));
						if (a == null || !a.password.equals(value(req, "password"))) {
							session = null;
							reply = message(func, "-1", "资金账号或密码错误");
						} else {
							session = a;
							reply = table(func, new String[] { "fund_account", "branch_no", "client_name", "func_enum",
									"server_type", "server_version" }, new String[] { a.id, a.branch, a.name,
									"301,302,310,501,502,503,504,508,601,602,603,701,702,802,808", "1", "1.0" });
						}
					} else if (session == null) {
						reply = message(func, "1", "请先登录");
					} else {
						rollDay(session);
						match(session);
						reply = handle(session, func, req);
					}
				}
				byte[] bytes = ArrayUtil.encode(reply);
				out.writeInt(bytes.length);
				out.write(bytes);
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Column names mapped to the first row's values, and "#func" to the function number. */
	static Map<String, String> parse(String text) {
		List<String> tokens = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == SEP) {
				tokens.add(text.substring(start, i));
				start = i + 1;
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		if (tokens.size() < 5) {
			return map;
		}
		map.put("#func", tokens.get(1).trim());
		int n = Math.min(toInt(tokens.get(2)), tokens.size() - 5);
		for (int i = 0; i < n; i++) {
			int v = 5 + n + i;
			if (!map.containsKey(tokens.get(5 + i))) {
				map.put(tokens.get(5 + i), v < tokens.size() ? tokens.get(v) : "");
			}
		}
		return map;
	}

	private static String value(Map<String, String> req, String name) {
		String v = req.get(name);
		return v == null ? "" : v.trim();
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String table(String func, String[] columns, List<String[]> rows) {
		StringBuilder sb = new StringBuilder("0").append(SEP).append(func).append(SEP).append(columns.length).append(SEP)
				.append(rows.size()).append(SEP).append("utf_16_le").append(SEP);
		for (String c : columns) {
			sb.append(c).append(SEP);
		}
		for (String[] row : rows) {
			for (String v : row) {
				sb.append(v == null ? "" : v).append(SEP);
			}
		}
		return sb.toString();
	}

	private static String table(String func, String[] columns, String[] row) {
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(row);
		return table(func, columns, rows);
	}

	/** A message reply: error_no 0 for a done function, otherwise the refusal's number. */
	private static String message(String func, String code, String text) {
		return table(func, ERROR_COLUMNS, new String[] { code, text });
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String price(MarketData.Symbol s, double v) {
		return String.format(Locale.US, "%." + s.market.digits + "f", v);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	private MarketData.Symbol symbol(String code) {
		for (MarketData.Symbol s : this.data.symbols) {
			if (s.code.equalsIgnoreCase(code)) {
				return s;
			}
		}
		return null;
	}

	private static double last(MarketData.Symbol s) {
		return MarketData.day(s, MarketData.now()).last;
	}

	private static int unit(MarketData.Symbol s) {
		return Math.max(1, s.market.volumeUnit);
	}

	/** A new trading day: today's holdings become old ones, the day's profit and settlement start over. */
	private static void rollDay(Account a) {
		String today = now("yyyyMMdd");
		if (!today.equals(a.day)) {
			a.day = today;
			a.closeProfit = 0;
			a.settled = false;
			for (Position p : a.positions.values()) {
				p.buyToday = 0;
				p.sellToday = 0;
			}
		}
	}

	private static double margin(Account a, boolean buy) {
		double m = 0;
		for (Position p : a.positions.values()) {
			m += (buy ? p.buyAvg * p.buyHold : p.sellAvg * p.sellHold) * unit(p.symbol) * a.marginRate;
		}
		return m;
	}

	private static double floating(Account a) {
		double f = 0;
		for (Position p : a.positions.values()) {
			double px = last(p.symbol);
			f += ((px - p.buyAvg) * p.buyHold + (p.sellAvg - px) * p.sellHold) * unit(p.symbol);
		}
		return f;
	}

	private static double frozen(Account a) {
		double f = 0;
		for (Order o : a.orders) {
			if ("2".equals(o.status)) {
				f += o.frozen;
			}
		}
		return f;
	}

	private static double enable(Account a) {
		return a.cash + floating(a) - margin(a, true) - margin(a, false) - frozen(a);
	}

	/** Lots of a side that a close may still take: the holding less what waiting closes hold. */
	private static int closable(Account a, MarketData.Symbol s, boolean longSide, boolean todayOnly) {
		Position p = a.positions.get(s.code);
		int n = p == null ? 0 : longSide ? (todayOnly ? p.buyToday : p.buyHold) : (todayOnly ? p.sellToday : p.sellHold);
		for (Order o : a.orders) {
			if ("2".equals(o.status) && o.symbol == s && !"0".equals(o.eo) && "S".equals(o.bs) == longSide) {
				n -= o.amount;
			}
		}
		return n;
	}

	/** Takes an order: refuses it with the reason, or books it and fills it when its limit crosses. */
	private String enter(Account a, MarketData.Symbol s, String exchange, String stockAccount, String bs, String eo,
			double limit, int amount) {
		if (s == null) {
			return "合约不存在";
		}
		if (amount <= 0) {
			return "委托数量错误";
		}
		if (!"B".equals(bs) && !"S".equals(bs)) {
			return "买卖方向错误";
		}
		double px = last(s);
		Order o = new Order();
		o.bs = bs;
		o.eo = "1".equals(eo) || "2".equals(eo) ? eo : "0";
		if ("0".equals(o.eo)) {
			o.frozen = (limit > 0 ? limit : px) * amount * unit(s) * a.marginRate;
			if (o.frozen > enable(a)) {
				return "可用资金不足";
			}
		} else if (closable(a, s, "S".equals(bs), "2".equals(o.eo)) < amount) {
			return "可平仓数量不足";
		}
		o.no = this.nextNo++;
		o.symbol = s;
		o.exchange = exchange;
		o.stockAccount = stockAccount;
		o.price = limit;
		o.amount = amount;
		o.date = now("yyyyMMdd");
		o.time = now("HHmmss");
		a.orders.add(o);
		fill(a, o, px);
		return null;
	}

	/** Fills a waiting order at the price when its limit crosses it (a limit of 0 is a market order). */
	private static void fill(Account a, Order o, double px) {
		boolean buy = "B".equals(o.bs);
		if (!"2".equals(o.status) || (o.price > 0 && (buy ? o.price < px : o.price > px))) {
			return;
		}
		o.status = "8";
		o.dealt = o.amount;
		o.frozen = 0;
		Position p = a.positions.get(o.symbol.code);
		if (p == null) {
			p = new Position();
			p.symbol = o.symbol;
			p.exchange = o.exchange;
			a.positions.put(o.symbol.code, p);
		}
		int n = o.amount;
		if ("0".equals(o.eo)) {
			if (buy) {
				p.buyAvg = (p.buyAvg * p.buyHold + px * n) / (p.buyHold + n);
				p.buyHold += n;
				p.buyToday += n;
			} else {
				p.sellAvg = (p.sellAvg * p.sellHold + px * n) / (p.sellHold + n);
				p.sellHold += n;
				p.sellToday += n;
			}
		} else if (buy) {
			// a buy closes short lots: old ones first unless it closes today's
			double profit = (p.sellAvg - px) * n * unit(o.symbol);
			p.sellHold -= n;
			p.sellToday = "2".equals(o.eo) ? p.sellToday - n : Math.min(p.sellToday, p.sellHold);
			a.cash += profit;
			a.closeProfit += profit;
		} else {
			double profit = (px - p.buyAvg) * n * unit(o.symbol);
			p.buyHold -= n;
			p.buyToday = "2".equals(o.eo) ? p.buyToday - n : Math.min(p.buyToday, p.buyHold);
			a.cash += profit;
			a.closeProfit += profit;
		}
		if (p.buyHold == 0 && p.sellHold == 0) {
			a.positions.remove(o.symbol.code);
		}
		a.deals.add(new String[] { String.valueOf(o.no), "D" + o.no, o.symbol.code, o.symbol.name, o.bs, o.eo,
				price(o.symbol, px), String.valueOf(n), o.exchange, o.date, now("HHmmss") });
	}

	/** Waiting orders that the price now crosses fill; condition orders whose condition holds are entered. */
	private void match(Account a) {
		for (Order o : new ArrayList<Order>(a.orders)) {
			if ("2".equals(o.status)) {
				fill(a, o, last(o.symbol));
			}
		}
		for (Cond c : a.conds) {
			if ("未触发".equals(c.state)) {
				double px = last(c.symbol);
				if ("1".equals(c.compType) ? px >= c.compPrice : px <= c.compPrice) {
					int no = this.nextNo;
					String refused = enter(a, c.symbol, c.exchange, "", c.bs, c.eo, c.price, c.amount);
					c.state = "已触发";
					c.orderNo = refused == null ? no : 0;
					c.orderState = refused == null ? "已委托" : "委托失败:" + refused;
				}
			}
		}
	}

	private static String statusName(Order o) {
		return "8".equals(o.status) ? "已成交" : "6".equals(o.status) ? "已撤单" : "已报";
	}

	private static String[] orderRow(Order o) {
		return new String[] { String.valueOf(o.no), o.stockAccount, o.symbol.name, o.symbol.code, o.bs,
				o.price > 0 ? price(o.symbol, o.price) : "0", String.valueOf(o.amount), String.valueOf(o.dealt), o.status,
				statusName(o), o.exchange, o.eo, "S" + o.no, o.time, o.date };
	}

	private static String[] condRow(Cond c) {
		return new String[] { String.valueOf(c.no), c.symbol.name, c.symbol.code, c.bs, c.eo,
				c.price > 0 ? price(c.symbol, c.price) : "0", String.valueOf(c.amount), c.compType,
				price(c.symbol, c.compPrice), c.validType, c.state, c.orderState, c.exchange, "C" + c.no,
				c.orderNo > 0 ? String.valueOf(c.orderNo) : "" };
	}

	/** Today's rows, or those of the dates asked (yyyyMMdd, either end may be open). */
	private static boolean inRange(String date, Map<String, String> req, String today) {
		String from = value(req, "start_date");
		String to = value(req, "end_date");
		if (from.length() == 0 && to.length() == 0) {
			return date.equals(today);
		}
		return (from.length() == 0 || date.compareTo(from) >= 0) && (to.length() == 0 || date.compareTo(to) <= 0);
	}

	private String handle(Account a, String func, Map<String, String> req) {
		int f = toInt(func);
		switch (f) {
		case 99:
			return table(func, new String[] { "server_time" }, new String[] { now("HHmmss") });
		case 202: {
			List<String[]> rows = new ArrayList<String[]>();
			for (int i = 1; i <= 4; i++) {
				rows.add(new String[] { "F" + i, a.id + "0" + i, "S" + i, String.valueOf(9 + i) });
			}
			return table(func, new String[] { "account_type", "account", "seat_no", "holder_id" }, rows);
		}
		case 204:
			return table(func, new String[] { "position_str", "settlement_text" }, settlement(a));
		case 205:
			a.settled = true;
			return message(func, "0", "结算单已确认");
		case 210:
			if (!a.password.equals(value(req, "password"))) {
				return message(func, "2", "原密码错误");
			}
			if (value(req, "new_password").length() == 0) {
				return message(func, "3", "新密码不能为空");
			}
			a.password = value(req, "new_password");
			return message(func, "0", "交易密码修改成功");
		case 310: {
			MarketData.Symbol s = symbol(value(req, "stock_code"));
			if (s == null) {
				return message(func, "1", "合约不存在");
			}
			double px = toDouble(value(req, "entrust_price"));
			double perLot = (px > 0 ? px : last(s)) * unit(s) * a.marginRate;
			return table(func, new String[] { "enable_amount" },
					new String[] { String.valueOf((int) Math.max(0, Math.floor(enable(a) / perLot))) });
		}
		case 301: {
			int no = this.nextNo;
			String refused = enter(a, symbol(value(req, "stock_code")), value(req, "exchange_type"),
					value(req, "stock_account"), value(req, "entrust_bs"), value(req, "eo_flag"),
					toDouble(value(req, "entrust_price")), toInt(value(req, "entrust_amount")));
			if (refused != null) {
				return message(func, "1", refused);
			}
			return table(func, new String[] { "entrust_no" }, new String[] { String.valueOf(no) });
		}
		case 302: {
			int no = toInt(value(req, "entrust_no"));
			for (Order o : a.orders) {
				if (o.no == no) {
					if (!"2".equals(o.status)) {
						return message(func, "1", "委托" + no + statusName(o) + "，不能撤单");
					}
					o.status = "6";
					o.frozen = 0;
					return message(func, "0", "撤单成功，委托号" + no);
				}
			}
			return message(func, "1", "委托" + no + "不存在");
		}
		case 501:
		case 508: {
			String code = value(req, "stock_code");
			List<String[]> rows = new ArrayList<String[]>();
			for (Order o : a.orders) {
				if (f == 501 ? inRange(o.date, req, a.day)
						: "2".equals(o.status) && (code.length() == 0 || o.symbol.code.equalsIgnoreCase(code))) {
					rows.add(orderRow(o));
				}
			}
			return table(func, ORDER_COLUMNS, rows);
		}
		case 502: {
			List<String[]> rows = new ArrayList<String[]>();
			for (String[] d : a.deals) {
				if (inRange(d[9], req, a.day)) {
					rows.add(d);
				}
			}
			return table(func, new String[] { "entrust_no", "business_no", "stock_code", "stock_name", "entrust_bs",
					"eo_flag", "business_price", "business_amount", "exchange_type", "date", "time" }, rows);
		}
		case 503: {
			String code = value(req, "stock_code");
			List<String[]> rows = new ArrayList<String[]>();
			for (Position p : a.positions.values()) {
				if (code.length() == 0 || p.symbol.code.equalsIgnoreCase(code)) {
					// a row per direction: the client shows one side of a row
					if (p.buyHold > 0 || p.sellHold == 0) {
						rows.add(new String[] { p.symbol.code, p.symbol.name, p.exchange, String.valueOf(p.buyHold),
								String.valueOf(p.buyToday), "0", "0", price(p.symbol, p.buyAvg), price(p.symbol, p.sellAvg), "0" });
					}
					if (p.sellHold > 0) {
						rows.add(new String[] { p.symbol.code, p.symbol.name, p.exchange, "0", "0", String.valueOf(p.sellHold),
								String.valueOf(p.sellToday), price(p.symbol, p.buyAvg), price(p.symbol, p.sellAvg), "0" });
					}
				}
			}
			return table(func, new String[] { "stock_code", "stock_name", "exchange_type", "buy_hold", "buy_hold_today",
					"sell_hold", "sell_hold_today", "buy_price_avg", "sell_price_avg", "sh_flag" }, rows);
		}
		case 504: {
			double fl = floating(a);
			return table(func, new String[] { "fund_account", "enable_balance", "buy_bail", "sell_bail", "frozen_balance",
					"interest", "income_balance", "close_balance", "current_balance" },
					new String[] { a.id, money(enable(a)), money(margin(a, true)), money(margin(a, false)),
							money(frozen(a)), money(a.interest), money(fl), money(a.closeProfit), money(a.cash) });
		}
		case 601:
			return transfer(a, func, req);
		case 602:
			return table(func, new String[] { "fund_account", "bank_code", "bank_name", "bank_account", "bank_type",
					"bank_type_name", "money_code", "bank_branch_id" },
					new String[] { a.id, a.bank[0], a.bank[1], a.bank[2], "1", "银期转账", "0", "0" });
		case 603:
			return table(func, new String[] { "serial_no", "bank_code", "bank_name", "bank_account", "opt_time", "opt_type",
					"amount", "opt_status", "opt_result" }, a.transfers);
		case 701: {
			MarketData.Symbol s = symbol(value(req, "stock_code"));
			String bs = value(req, "entrust_bs");
			String cmp = value(req, "cond_comp_type");
			double cp = toDouble(value(req, "cond_comp_price"));
			int amount = toInt(value(req, "entrust_amount"));
			if (s == null || amount <= 0 || cp <= 0 || (!"B".equals(bs) && !"S".equals(bs))
					|| (!"0".equals(cmp) && !"1".equals(cmp))) {
				return message(func, "1", s == null ? "合约不存在" : "条件单参数错误");
			}
			Cond c = new Cond();
			c.no = this.nextNo++;
			c.symbol = s;
			c.exchange = value(req, "exchange_type");
			c.bs = bs;
			c.eo = value(req, "eo_flag");
			c.price = toDouble(value(req, "entrust_price"));
			c.amount = amount;
			c.compType = cmp;
			c.compPrice = cp;
			c.validType = value(req, "cond_valid_type");
			a.conds.add(c);
			return table(func, new String[] { "cond_no", "message" }, new String[] { String.valueOf(c.no), "条件单已设置" });
		}
		case 702: {
			int no = toInt(value(req, "cond_no"));
			for (Cond c : a.conds) {
				if (c.no == no && "未触发".equals(c.state)) {
					c.state = "已删除";
					return table(func, new String[] { "cond_no", "message" }, new String[] { String.valueOf(no), "条件单已删除" });
				}
			}
			return message(func, "1", "条件单" + no + "不存在或已触发");
		}
		case 802:
		case 808: {
			List<String[]> rows = new ArrayList<String[]>();
			for (Cond c : a.conds) {
				if (f == 808 ? "未触发".equals(c.state) : "已触发".equals(c.state)) {
					rows.add(condRow(c));
				}
			}
			return table(func, COND_COLUMNS, rows);
		}
		default:
			return message(func, "1", "不支持的功能号" + func);
		}
	}

	/** opt 01 bank to futures, 02 futures to bank, 05 the bank's balance. */
	private String transfer(Account a, String func, Map<String, String> req) {
		if (!a.password.equals(value(req, "password"))) {
			return message(func, "1", "资金密码错误");
		}
		if (!a.bankPassword.equals(value(req, "bank_password"))) {
			return message(func, "1", "银行密码错误");
		}
		String opt = value(req, "opt");
		if ("05".equals(opt)) {
			return table(func, new String[] { "message", "serial_no" },
					new String[] { "银行余额：" + money(a.bankBalance), "" });
		}
		double amount = toDouble(value(req, "amount"));
		if (amount <= 0 || (!"01".equals(opt) && !"02".equals(opt))) {
			return message(func, "1", "转账参数错误");
		}
		boolean in = "01".equals(opt);
		if (in ? amount > a.bankBalance : amount > enable(a)) {
			return message(func, "1", in ? "银行余额不足" : "可取资金不足");
		}
		a.bankBalance += in ? -amount : amount;
		a.cash += in ? amount : -amount;
		String serial = String.valueOf(this.nextNo++);
		a.transfers.add(new String[] { serial, a.bank[0], a.bank[1], a.bank[2], now("yyyyMMdd HH:mm:ss"),
				in ? "银行转期货" : "期货转银行", money(amount), "1", "成功" });
		return table(func, new String[] { "message", "serial_no" }, new String[] { "", serial });
	}

	private static List<String[]> settlement(Account a) {
		List<String> lines = new ArrayList<String>();
		double fl = floating(a);
		lines.add("交易结算单 " + a.day + (a.settled ? " (已确认)" : ""));
		lines.add("资金账号：" + a.id + "  客户：" + a.name);
		lines.add("客户权益：" + money(a.cash + fl) + "  可用资金：" + money(enable(a)));
		lines.add("平仓盈亏：" + money(a.closeProfit) + "  持仓盈亏：" + money(fl));
		lines.add("保证金占用：" + money(margin(a, true) + margin(a, false)));
		for (String[] d : a.deals) {
			if (d[9].equals(a.day)) {
				lines.add("成交 " + d[2] + " " + d[4] + ("0".equals(d[5]) ? "开" : "平") + " " + d[7] + "手 @" + d[6]);
			}
		}
		for (Position p : a.positions.values()) {
			lines.add("持仓 " + p.symbol.code + " 买" + p.buyHold + " 卖" + p.sellHold);
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < lines.size(); i++) {
			rows.add(new String[] { String.valueOf(i), lines.get(i) });
		}
		return rows;
	}

	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
		TradeServer s = new TradeServer(args.length > 1 ? Integer.parseInt(args[1]) : 9103, dir, null);
		System.out.println("trade server on 127.0.0.1:" + s.getPort());
		s.run();
	}
}
