package stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the quote server's market data: the markets and instruments of
 * stubs/server/data/instruments.txt and the prices they trade at. Prices follow this stand-in's own
 * rule, a function of the instrument and the time (two slow waves and a smoothed random walk, one
 * tick every 5 seconds inside the trading sessions); day statistics, trend minutes, K-line bars and
 * ticks are all computed from those tick prices. An option market (type 20) lists its options by
 * series: a series is the sub-market of the options of one underlying symbol.
 */
final class MarketData {
	static final int TICK_SECONDS = 5;

	static final class Market {
		int id;
		int type;
		String label;
		int digits;
		int volumeUnit;
		int[][] sessions;
		boolean allDays;
		/** the daily price limit, percent of the previous price (0: none) */
		double limit;

		boolean tradesOn(Calendar day) {
			int dow = day.get(Calendar.DAY_OF_WEEK);
			return allDays || (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY);
		}
	}

	static final class Symbol {
		Market market;
		int subMarket;
		String code;
		String name;
		double base;
		double step;
		int seed;
	}

	/** The options of one underlying: the sub-market id that its options carry. */
	static final class Series {
		int id;
		Market market;
		String name;
		Symbol underlying;
		int expiry;
	}

	/** Open, high, low, close, volume (lots) and amount of a span of ticks. */
	static final class Bar {
		long start;
		double open;
		double high = -Double.MAX_VALUE;
		double low = Double.MAX_VALUE;
		double close;
		long volume;
		double amount;
		int ticks;

		void add(double price, long vol, int unit) {
			if (ticks++ == 0) {
				open = price;
			}
			high = Math.max(high, price);
			low = Math.min(low, price);
			close = price;
			volume += vol;
			amount += price * vol * unit;
		}

		void add(Bar other) {
			if (other.ticks == 0) {
				return;
			}
			if (ticks == 0) {
				open = other.open;
			}
			ticks += other.ticks;
			high = Math.max(high, other.high);
			low = Math.min(low, other.low);
			close = other.close;
			volume += other.volume;
			amount += other.amount;
		}
	}

	final List<Market> markets = new ArrayList<Market>();
	final List<Symbol> symbols = new ArrayList<Symbol>();
	final List<Series> series = new ArrayList<Series>();

	MarketData(File file) throws IOException {
		List<String[]> seriesLines = new ArrayList<String[]>();
		for (String[] f : readLines(file)) {
			if ("series".equals(f[0])) {
				seriesLines.add(f);
			} else if ("market".equals(f[0])) {
				Market m = new Market();
				m.id = Integer.parseInt(f[1]);
				m.type = Integer.parseInt(f[2]);
				m.label = f[3];
				m.digits = Integer.parseInt(f[4]);
				m.volumeUnit = Integer.parseInt(f[5]);
				String[] spans = f[6].split(",");
				m.sessions = new int[spans.length][2];
				for (int i = 0; i < spans.length; i++) {
					String[] se = spans[i].split("-");
					m.sessions[i][0] = Integer.parseInt(se[0].trim());
					m.sessions[i][1] = Integer.parseInt(se[1].trim());
				}
				m.allDays = "all".equals(f[7]);
				m.limit = Double.parseDouble(f[8]);
				markets.add(m);
			} else if ("symbol".equals(f[0])) {
				Symbol s = new Symbol();
				s.market = market(Integer.parseInt(f[1]));
				s.subMarket = Integer.parseInt(f[2]);
				s.code = f[3];
				s.name = f[4];
				s.base = Double.parseDouble(f[5]);
				s.step = Double.parseDouble(f[6]);
				s.seed = s.code.hashCode();
				symbols.add(s);
			}
		}
		for (String[] f : seriesLines) {
			Series s = new Series();
			s.id = Integer.parseInt(f[1]);
			s.market = market(Integer.parseInt(f[2]));
			s.name = f[3];
			s.underlying = symbol(Integer.parseInt(f[4]), f[5]);
			s.expiry = Integer.parseInt(f[6]);
			series.add(s);
		}
	}

	/** The '|'-separated fields of each line that is not blank or a '#' comment. */
	static List<String[]> readLines(File file) throws IOException {
		List<String[]> lines = new ArrayList<String[]>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.length() > 0 && line.charAt(0) != '#') {
					lines.add(line.split("\\|", -1));
				}
			}
		} finally {
			in.close();
		}
		return lines;
	}

	Market market(int id) {
		for (Market m : markets) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	Series series(int id) {
		for (Series s : series) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	Symbol symbol(int market, String code) {
		for (Symbol s : symbols) {
			if (s.market.id == market && s.code.equalsIgnoreCase(code)) {
				return s;
			}
		}
		return null;
	}

	// ---- the price rule ------------------------------------------------------------------------

	private static double noise(int seed, long k) {
		long h = (seed * 0x9E3779B97F4A7C15L) ^ (k * 0xC2B2AE3D27D4EB4FL);
		h ^= h >>> 29;
		h *= 0xBF58476D1CE4E5B9L;
		h ^= h >>> 32;
		return (h & 0xFFFFF) / (double) 0xFFFFF * 2 - 1;
	}

	/** The price of the symbol at a time (epoch seconds), on its price step. */
	static double price(Symbol s, long t) {
		t -= t % TICK_SECONDS;
		double phase = (s.seed & 0xFF) / 40.0;
		long k = t / 60;
		double f = (t % 60) / 60.0;
		double walk = noise(s.seed, k) * (1 - f) + noise(s.seed, k + 1) * f;
		double v = 1 + 0.012 * Math.sin(2 * Math.PI * t / 86400.0 * 3 + phase)
				+ 0.004 * Math.sin(2 * Math.PI * t / 5400.0 + phase * 2) + 0.0015 * walk;
		return Math.round(s.base * v / s.step) * s.step;
	}

	/** Lots dealt by the tick at t. */
	static long tickVolume(Symbol s, long t) {
		return 1 + (long) ((noise(s.seed + 7, t / TICK_SECONDS) + 1) * 6);
	}

	static long holding(Symbol s, long t) {
		return 80000 + (long) (20000 * (noise(s.seed + 3, t / 86400) + 1)) + (long) (1500 * Math.sin(t / 7200.0));
	}

	// ---- trading time --------------------------------------------------------------------------

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Midnight (epoch seconds, local time) of the day holding t. */
	static Calendar midnight(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	static long seconds(Calendar c) {
		return c.getTimeInMillis() / 1000;
	}

	/** The trading day at t: today once its first session opened, else the trading day before. */
	static Calendar tradingDay(Market m, long t) {
		Calendar day = midnight(t);
		if (!m.tradesOn(day) || t < seconds(day) + m.sessions[0][0] * 60L) {
			day = previousTradingDay(m, day);
		}
		return day;
	}

	static Calendar previousTradingDay(Market m, Calendar day) {
		Calendar c = (Calendar) day.clone();
		do {
			c.add(Calendar.DAY_OF_MONTH, -1);
		} while (!m.tradesOn(c));
		return c;
	}

	/** Start times of the day's trading minutes that began before the limit. */
	static List<Long> minutes(Market m, Calendar day, long limit) {
		List<Long> list = new ArrayList<Long>();
		long base = seconds(day);
		for (int[] session : m.sessions) {
			for (int minute = session[0]; minute < session[1]; minute++) {
				long t = base + minute * 60L;
				if (t >= limit) {
					return list;
				}
				list.add(t);
			}
		}
		return list;
	}

	/** Whether a session of the market is open at t. */
	static boolean isTrading(Market m, long t) {
		Calendar day = midnight(t);
		int minute = (int) ((t - seconds(day)) / 60);
		for (int[] session : m.sessions) {
			if (m.tradesOn(day) && minute >= session[0] && minute < session[1]) {
				return true;
			}
		}
		return false;
	}

	/** The ticks of one minute; with coarse set, its first tick only (for long K-line cycles). */
	static Bar minuteBar(Symbol s, long start, boolean coarse) {
		Bar bar = new Bar();
		bar.start = start;
		long end = coarse ? start + TICK_SECONDS : start + 60;
		for (long t = start; t < end && t <= now(); t += TICK_SECONDS) {
			bar.add(price(s, t), tickVolume(s, t) * (coarse ? 60 / TICK_SECONDS : 1), s.market.volumeUnit);
		}
		return bar;
	}

	static Bar span(Symbol s, List<Long> minuteStarts, boolean coarse) {
		Bar bar = new Bar();
		bar.start = minuteStarts.isEmpty() ? 0 : minuteStarts.get(0);
		for (long start : minuteStarts) {
			bar.add(minuteBar(s, start, coarse));
		}
		return bar;
	}

	/** DOS date-time (seconds kept) of a local time. */
	static int dos(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t * 1000);
		return ((c.get(Calendar.YEAR) - 1980) << 26) | ((c.get(Calendar.MONTH) + 1) << 22)
				| (c.get(Calendar.DAY_OF_MONTH) << 17) | (c.get(Calendar.HOUR_OF_DAY) << 12)
				| (c.get(Calendar.MINUTE) << 6) | c.get(Calendar.SECOND);
	}

	/** Local midnight of a DOS date (time bits ignored). */
	static Calendar fromDos(int dos) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(((dos >>> 26) & 0x3F) + 1980, ((dos >> 22) & 0x0F) - 1, (dos >> 17) & 0x1F);
		return c;
	}

	/** Local time (epoch seconds) of a DOS date-time. */
	static long fromDosTime(int dos) {
		return seconds(fromDos(dos)) + ((dos >> 12) & 0x1F) * 3600L + ((dos >> 6) & 0x3F) * 60L + (dos & 0x3F);
	}

	// ---- a day's statistics ---------------------------------------------------------------------

	/** The state of a symbol at a time: its trading day so far and the day before. */
	static final class Day {
		Calendar day;
		Bar bar;
		double last;
		double prevClose;
		long volumeNow;
		long holding;
		long prevHolding;
	}

	static Day day(Symbol s, long t) {
		Day d = new Day();
		d.day = tradingDay(s.market, t);
		List<Long> mins = minutes(s.market, d.day, t + 1);
		d.bar = span(s, mins, false);
		Calendar prev = previousTradingDay(s.market, d.day);
		List<Long> prevMins = minutes(s.market, prev, Long.MAX_VALUE);
		long prevClose = prevMins.get(prevMins.size() - 1) + 60 - TICK_SECONDS;
		d.prevClose = price(s, prevClose);
		long lastTick = mins.isEmpty() ? prevClose : Math.min(t, mins.get(mins.size() - 1) + 60 - TICK_SECONDS);
		d.last = price(s, lastTick);
		d.volumeNow = mins.isEmpty() ? 0 : tickVolume(s, lastTick);
		d.holding = holding(s, lastTick);
		d.prevHolding = holding(s, prevClose);
		return d;
	}
}
