/*
 * Checks the calendar and trading-day arithmetic of TimeRules: epoch-second conversion of
 * DosDateTime values, building a day's TradeRange from a MarketInfo's minute offsets, finding the
 * trading day for a time, and deciding whether a time opens a new minute or weekly bar. The
 * helpers build fixtures: market() turns {start, end} minute pairs into sessions, at() fills a
 * DosDateTime field by field, and seconds() reduces a date to epoch seconds at minute precision.
 * The cycle checks report their bar start through the static TimeRules.resultTime, so each test
 * reads it straight after the call that sets it.
 */
package com.melvotor.time;

import static org.junit.Assert.assertEquals;

import com.quarinex.data.ChartState;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.TradeRange;
import com.trading.DosDateTime;

import java.util.Locale;

import org.junit.Test;

public class TimeRulesTest {

	/**
	 * Session bounds are minutes from midnight of the trading day and may be negative for an
	 * evening session of the day before; the casts to byte and short assume counts and minutes fit
	 * those types.
	 */
	private static MarketInfo market(int dayStartOffset, int[][] sessions) {
		MarketInfo m = new MarketInfo();
		m.dayStartOffset = dayStartOffset;
		m.sessionCount = (byte) sessions.length;
		m.sessions = new MarketInfo.TradeSession[sessions.length];
		for (int i = 0; i < sessions.length; i++) {
			m.sessions[i] = new MarketInfo.TradeSession();
			m.sessions[i].start = (short) sessions[i][0];
			m.sessions[i].end = (short) sessions[i][1];
		}
		return m;
	}

	private static DosDateTime at(int y, int mo, int d, int h, int mi, int s) {
		DosDateTime dt = new DosDateTime();
		dt.year = y;
		dt.month = mo;
		dt.day = d;
		dt.hour = h;
		dt.minute = mi;
		dt.second = s;
		return dt;
	}

	private static long seconds(int y, int mo, int d, int h, int mi) {
		return TimeRules.toEpochSeconds(at(y, mo, d, h, mi, 0));
	}

	@Test
	public void epochSecondsRoundTrip() {
		// 29 February 2024 checks that the leap day survives the round trip; the expected 4 for
		// that Thursday matches the weekday numbers the other tests pass in, Monday 1 and
		// Wednesday 3.
		long t = TimeRules.toEpochSeconds(at(2024, 2, 29, 13, 45, 7));
		DosDateTime back = new DosDateTime();
		TimeRules.fillDateTime(t, back);
		assertEquals("2024-02-29 13:45:07", back.formatDateTime());
		assertEquals(4, TimeRules.dayOfWeek(back));
	}

	@Test
	public void dayScheduleFromSessions() {
		long day = seconds(2026, 12, 16, 0, 0);
		// Offset 525 is 08:45 and the sessions run 09:00–11:30 and 13:30–15:00, so startTime is
		// the offset, openTime the first session's start and closeTime the last session's end,
		// each added to midnight as minutes × 60.
		TradeRange r = TimeRules.buildSchedule(day, market(525, new int[][] {{540, 690}, {810, 900}}), 1, 3);
		assertEquals(day, r.baseTime);
		assertEquals(day + 525 * 60, r.startTime);
		assertEquals(day + 540 * 60, r.openTime);
		assertEquals(day + 900 * 60, r.closeTime);
		assertEquals(2, r.sessions.length);
		assertEquals(day + 810 * 60, r.sessions[1].start);
		assertEquals(3, r.dayOfWeek);
	}

	@Test
	public void mondayNightSessionStartsOnFriday() {
		long monday = seconds(2026, 12, 14, 0, 0);
		// -185 and -180 minutes put the start at 20:55 and the night session at 21:00 of the
		// previous evening; on a Monday that evening is Friday the 11th, three days back, not
		// Sunday.
		MarketInfo m = market(-185, new int[][] {{-180, -30}, {540, 900}});
		TradeRange r = TimeRules.buildSchedule(monday, m, 1, 1);
		assertEquals(seconds(2026, 12, 11, 21, 0), r.openTime);
		assertEquals(seconds(2026, 12, 11, 20, 55), r.startTime);
		assertEquals(seconds(2026, 12, 11, 21, 0), r.sessions[0].start);
		assertEquals(monday + 540 * 60, r.sessions[1].start);
		// Other weekdays take the evening before.
		TradeRange tue = TimeRules.buildSchedule(monday + 86400, m, 1, 2);
		assertEquals(seconds(2026, 12, 14, 21, 0), tue.openTime);
	}

	@Test
	public void findScheduleTakesTheTradingDayOfTheTime() {
		MarketInfo m = market(525, new int[][] {{540, 690}, {810, 900}});
		m.tradeDates = new int[] {at(2026, 12, 15, 0, 0, 0).toDosDate(), at(2026, 12, 16, 0, 0, 0).toDosDate(),
				at(2026, 12, 17, 0, 0, 0).toDosDate()};
		TradeRange r = TimeRules.findSchedule(at(2026, 12, 16, 10, 0, 0).toDosDateTime(), m, 0);
		assertEquals(seconds(2026, 12, 16, 9, 0), r.openTime);
		assertEquals(3, r.dayOfWeek);
	}

	@Test
	public void minuteCycleOfARange() {
		long day = seconds(2026, 12, 16, 0, 0);
		TradeRange r = TimeRules.buildSchedule(day, market(525, new int[][] {{540, 690}, {810, 900}}), 1, 3);
		long end = day + 10 * 3600 + 5 * 60 + 20;
		// Same minute as the end: one cycle.
		assertEquals(2, TimeRules.checkRangeByMinutePeriod(day + 10 * 3600 + 5 * 60, end, r));
		// An earlier minute: a new cycle starting at the end's minute.
		assertEquals(1, TimeRules.checkRangeByMinutePeriod(day + 10 * 3600, end, r));
		// resultTime is the end truncated to its minute, 10:05:00 rather than 10:05:20, the start
		// of the new cycle.
		assertEquals(day + 10 * 3600 + 5 * 60, TimeRules.resultTime);
		// An end outside the trading day finds no cycle.
		assertEquals(0, TimeRules.checkRangeByMinutePeriod(day + 10 * 3600, day + 2 * 86400, r));
	}

	@Test
	public void weeklyCycleAcrossTheYearEnd() {
		long monday = seconds(2026, 12, 28, 0, 0);
		TradeRange r = TimeRules.buildSchedule(monday, market(525, new int[][] {{540, 690}, {810, 900}}), 1, 1);
		ChartState weekly = new ChartState();
		weekly.period = 35083;
		// Last bar on Friday 18th, a quote on Monday 28th (week 1 of the next year in US weeks): a new weekly bar.
		Locale saved = Locale.getDefault();
		// Week numbering follows the default locale, so the test pins it to US weeks and restores
		// the previous default in finally so later tests see the JVM's own locale.
		Locale.setDefault(Locale.US);
		try {
			assertEquals(1, TimeRules.evaluateRange(at(2026, 12, 18, 0, 0, 0).toDosDateTime(),
					at(2026, 12, 28, 10, 0, 0).toDosDateTime(), weekly, 0, r));
		} finally {
			Locale.setDefault(saved);
		}
		// The new weekly bar starts at midnight of Monday the 28th, the schedule's base time.
		assertEquals(monday, TimeRules.resultTime);
	}
}
