/*
 * Converts between DosDateTime values and seconds counted from 1970 with no time zone, and uses
 * them to place times within a market's trading sessions. buildSchedule turns a MarketInfo's
 * minute offsets into a TradeRange of absolute seconds for one date, and findSchedule picks the
 * TradeRange holding a given time. computeInterval aligns a time to a cycle of a given number of
 * in-session minutes. checkRangeByMinutePeriod and evaluateRange classify a start time against
 * such cycles as 0, 1 or 2, and on 1 they leave a bound in the shared static resultTime.
 */
package com.melvotor.time;

import com.quarinex.data.EntrustRequest;
import com.quarinex.data.MarketInfo;
import com.quarinex.data.ChartState;
import com.quarinex.data.TradeRange;
import com.trading.DosDateTime;

import java.sql.Date;
import java.util.Calendar;
import java.util.TimeZone;

public final class TimeRules {
	

    
	/**
	 * Row 0 is a common year and row 1 a leap year, matching isLeapYear's result; column 0 is the
	 * day count of the year and columns 1–12 are month lengths.
	 */
	public final static int[][] DAYS_TABLE = {
		{365,31,28,31,30,31,30,31,31,30,31,30,31},
		{366,31,29,31,30,31,30,31,31,30,31,30,31} 
	};

	
	//保存给定日期初的总秒数
    public static long resultTime = 0;
    
	/**
	 * Returns 10 to the given power; a power of 0 or below yields 1, as does any product that ends
	 * up not positive.
	 */
	public static int pow10(int power){
	    int integer = 1;
	    int i = 0;
	    while( i<power){
	    	i++;
	    	integer *= 10;
	    }
	    
	    return (integer >0)?integer:1;
	}
	
	// 给定一个时间段和周期，判断这个时间区间是否没有周期数据但是有分钟数据
	public static int checkRangeByMinutePeriod(long start, long end,TradeRange rg) {
		// Returns 2 when end precedes start or start lies within the one-minute cycle span found
		// for end. Returns 1 when start falls before that span, with resultTime set to its
		// cycleStart, and 0 when start is past the span or end lies in no cycle.
		TradeRange run = new TradeRange();
		run.copyFrom(rg);
		
		// Both bounds are floored to whole minutes before comparing, e.g. 125 becomes 120.
		start -= (start % 60);
		end -= (end % 60);
				
		if (end - start >= 0) {
			// 取得这个时间的数据
			SettingAdapter si = computeInterval(run, 1, end);

			if (start <= si.rangeEnd && si.cycleStart != 0) {
				if (start >=si.rangeStart && start <= si.rangeEnd){
					return 2;
				}else{
					resultTime = si.cycleStart;
					return 1;
				}
			} else {
				return 0;
			}
		} else {
			return 2;
		}
	}

	// 给定一个时间段和周期，判断这个时间区间是否有周期数据
	public static int evaluateRange(
			final int timeStart,
			final int timeEnd,
			final ChartState si, 
			final int customPeriod,
			TradeRange setting){
		
			TradeRange run = new TradeRange();
			run.copyFrom(setting);
		
			// Results follow checkRangeByMinutePeriod's 0/1/2 scheme; the period code selects
			// either a minute cycle through computeInterval or one of the calendar comparisons
			// below.
			final int periodType = si.period;
			final DosDateTime startDT = new DosDateTime();
			startDT.decodeDosTime(timeStart);
			long start = toEpochSeconds(startDT);
			
			final DosDateTime endDT = new DosDateTime();
			endDT.decodeDosTime(timeEnd);
			long end = toEpochSeconds(endDT);
			
			int drawTime = 0;
			
			if (end - start < 0) 
				return 2;
			
			int time_len = run.sessions.length;
			long sessionStart = run.sessions[0].start;
			long sessionEnd = run.sessions[time_len - 1].end;
			
			//判断是否是新的交易日
			DosDateTime dt = new DosDateTime();
			dt.decodeDosTime(timeStart);
			dt.clearTime();
			// A last session ending exactly 24 hours after the start day's midnight is pulled back
			// one second so it stays on that day.
			if((sessionEnd - toEpochSeconds(dt))==24*3600)
				sessionEnd-=1;
			
			int periods = 0;
			
			// Each code maps to a cycle length in minutes, with 35081 taking customPeriod; any
			// other code leaves 0 and goes to the calendar branches.
			switch(periodType){
			case 35073:
				periods = 1;
				break;
			case 35074:
				periods = 5;
				break;
			case 35075:
				periods = 60;
				break;
			case 35076:
				periods = 3;
				break;
			case 35077:
				periods = 15;
				break;
			case 35078:
				periods = 30;
				break;
			case 35079:
				periods = 120;
				break;
			case 35080:
				periods = 240;
				break;
			case 35081:
				periods = customPeriod;
				break;
			default:
				periods = 0;
				break;
			}
			
			if(periods > 0){
				SettingAdapter range = computeInterval(run, periods, end);
				// 查看区间
				if (start <= range.rangeEnd && range.cycleStart != 0) {
					if (start < range.rangeStart || start > range.rangeEnd){
						drawTime = 1;
						resultTime = range.cycleStart;
					}
					else
						drawTime = 2;
				} else {
					drawTime = 0;
				}
			}
			else
			{
				// fillDateTime sets year through second from sessionEnd, and clearTime then makes
				// end the midnight of that day.
				dt = new DosDateTime();
				dt.decodeTime(sessionEnd);
				fillDateTime(sessionEnd, dt);
				
				dt.clearTime();
				end = toEpochSeconds(dt);
				
				if(periodType == 35084){
					// Counts weekdays (dayOfWeek not 0 or 6) among the whole days after start up
					// to closeTime. With count at most 1, temp stays 0, so only a customPeriod of
					// 0 or less gives 1.
					long count = (run.closeTime - start) / 86400;
					int temp = 0;
					DosDateTime  ddt = new DosDateTime();
					if(count > 1){
						for ( int i = 1; i <= count; i++) {
							long l = i * 24*60*60L + start;
							fillDateTime(l, ddt);
							int day = dayOfWeek(ddt);
							if (day != 0 && day != 6){
								temp++;
							}
						}
					} 
					if(temp >= customPeriod){
						drawTime = 1;
						resultTime = end;
					}
					else
						drawTime = 2;
				}else if(periodType == 35082){
					// Returns 1 when start is before that midnight, 2 when it is equal, and 0 when
					// it is after.
					if (start < end) {
						drawTime = 1;
						resultTime = end;
					}else{
						if (start == end) drawTime =2;
						else drawTime = 0;
					}
				}else if(periodType == 35083){
					// Compares the calendar weeks of start (in endcl) and tradeEnd (in startcl)
					// in UTC, as the seconds carry no zone. Across a December/January change, an equal
					// WEEK_OF_YEAR counts as the same week.
					long dayend = run.closeTime;
					Calendar  endcl = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					endcl.setTime(new Date(start * 1000L));
					int startYear = endcl.get(Calendar.YEAR);
					int startMonth = endcl.get(Calendar.MONTH)+1;
					int startWeek = endcl.get(Calendar.WEEK_OF_YEAR);
					
					Calendar  startcl = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					startcl.setTime(new Date(dayend * 1000L));
					int endYear = startcl.get(Calendar.YEAR);
					int endMonth = startcl.get(Calendar.MONTH)+1;
					int endWeek = startcl.get(Calendar.WEEK_OF_YEAR);
					
					System.out.println("year("+startYear+") week("+startWeek+")--year("+endYear+") week("+endWeek+")");
					System.out.println("month("+startMonth+") month("+endMonth+")");
					int result = 0;
					if(startYear == endYear){
						// Late December days in week 1 belong to the next year's first week.
						if(startMonth == 12 && startWeek == 1) startWeek += 53;
						if(endMonth == 12 && endWeek == 1) endWeek += 53;
						if (startWeek == endWeek) {
							result = 0;
						}else if (startWeek < endWeek) {// <
							result = 1;
						}else{ // >
							result = 2;
						}
					}else{
						
						if(startMonth == 12&&endMonth == 1&&(startWeek == endWeek)){
							result = 0;
						}else if(startMonth == 1&&endMonth == 12&&(startWeek == endWeek)){
							result = 0;
						}
						else if (startYear < endYear) {//<
							result = 1;
						}else{//>
							result = 2;
						}
					}
				
					// Week result 0 gives 2; result 1, where start's week is earlier, gives 1 with
					// resultTime at the session-end midnight; result 2 gives 0.
					if(result == 0)
						drawTime = 2;
					else if(result == 1){
						drawTime = 1;
						resultTime = end;
					}
					else{
						drawTime = 0;
					}
						
				
				
				}else if(si.period == 35092){
					// Compares against the year and month of the session-end day held in dt: the
					// same month as start gives 2, any other gives 1.
					if(startDT.year == dt.year && startDT.month == dt.month){
						drawTime = 2;
					}else{
						drawTime = 1;
						resultTime = end;
					}
				}else{
					drawTime = 0;
				}
			}

		return drawTime;
	}
	
	private static long toSeconds(int hour, int minute, int second) {
		// The cast makes the hour product long; the minute and second parts are added as int.
		return (long) hour * 60 * 60 + minute * 60 + second;
	}

	/**
	 * Counts whole years from 1970, then months using the day table of dt.year, then days and time
	 * of day. For example, 1970-03-01 00:00:00 gives (31+28)·86400 = 5097600. Years before 1970
	 * add no year term.
	 */
	public static long toEpochSeconds(final DosDateTime dt) {
		long lsum = 0;
		
		// 计算秒数
		int i;
		for (i = 1970; i < dt.year; i++) {
			int ir = isLeapYear(i);
			lsum += DAYS_TABLE[ir][0] * 86400L;
		}

		int ir = isLeapYear(i);
		for (int m = 1; m < dt.month; m++)
			lsum += DAYS_TABLE[ir][m] * 86400L;
		
		lsum += (dt.day - 1) * 86400L;

		lsum += toSeconds(dt.hour, dt.minute, dt.second);

		return lsum;
	}
	
	
	/** 计算一个时间戳的周期（逢周期的那个时间） */
	private static SettingAdapter computeInterval(
			final TradeRange setting, 
			final int period,
			final long time) {
		
		// Returns rangeStart and rangeEnd, the span of times mapped to the cycle holding time,
		// plus cycleStart, which is that cycle's first second or 0. For example, one session
		// 09:30–11:30 with period 30 and time 10:07 skips one whole cycle to 10:00, ends it at
		// 10:29 and returns cycleStart 10:00.
		SettingAdapter range = new SettingAdapter();
		
		final int part_len = setting.sessions.length;
		
		long _time = time - (time % 60);  // 调整为整分钟数据
		final long day_start = setting.startTime;
		long day_end = setting.dayEnd;
		long cycle_start = 0;
		long range_start = 0;
		long time_end = 0;
		boolean bFound = false;
		
		long remain = period;
		
		// 找出这个时间属于那个区间，同时把这个区间的开始时间和结束时间对齐到 周期 点上
		for (int i = 0; i < part_len && !bFound; i++) {
			long frame_start = setting.sessions[i].start;
			// frame_end is the session's last minute, since the end itself is excluded.
			long frame_end = setting.sessions[i].end - 60;
			long time_start;
			long cycle_end0;
			
			if(0 == i) 
				time_start = day_start;
			else 
				time_start = frame_start - (frame_start - (setting.sessions[i - 1].end - 60)) / 2 - 1;
			
			if (i == part_len - 1)
				cycle_end0 = day_end;
			else 
				cycle_end0 = (setting.sessions[i+1].start - frame_end) / 2 + frame_end;

			// When remain is below period, a cycle begun in an earlier session is still open, so
			// this span starts where that one did.
			if( remain == period) {
				time_end = cycle_end0;
				cycle_start = frame_start;
			}else
			{
				time_start = range_start;
			}

			for(;;) {
				long time_len =  (frame_end - frame_start) / 60 + 1;
				
				// 根据剩余量判断
				if (time_len < remain) {
					if(period <= 5) {
						if(_time <= time_end) {
							bFound = true;
							time_end = cycle_end0;
						}
					} else {
						remain -= time_len;
					}
					break;
				}
				
				// 本周期的最后一分钟
				long last;
				if (time_len > remain) {
					if(remain == period) 	
					{
						long beg = ( _time > frame_end ? frame_end : _time );
						if ( beg < cycle_start )  beg = cycle_start;
						// Jumps over whole cycles before time at once. For example, 37 minutes
						// past cycle_start with period 30 gives cnt 1 and a 30-minute jump, after
						// which the loop checks again.
						long cnt = (beg - cycle_start)/60/period;
						if(cnt > 0){
							frame_start += period*cnt*60;
							cycle_start = time_start = cnt*period*60 + cycle_start;
							time_end = cycle_end0;
							continue;
						}
					}
					
					// The cycle ends inside the session, at its remain-th minute.
					time_end = (remain-1) * 60 + frame_start;
					last = time_end;
				} else if (i < part_len - 1) {
					// The cycle ends exactly at the session's last minute, so its span runs to one
					// second before the next session.
					last = setting.sessions[i+1].start - 1;  // 正好凑足
					time_end = cycle_end0;
				} else {
					time_end = day_end;
					last = day_end;
				}

				if(_time >= time_start && _time <= time_end) {
					bFound = true;
					break;
				}
				
				// Moves to the next cycle, which starts one minute after last and counts a full
				// period again.
				time_start = 60 + last;
				frame_start += remain * 60;
				remain = period;
				cycle_start = time_start;
			}
			range_start = time_start;
		}

		if(bFound){
			day_end = time_end;
		}
		
		// A time outside the final span yields cycleStart 0, which callers read as no cycle.
		long result_cycle = (_time < range_start || _time > day_end) ? 0 : cycle_start;
		
		range.rangeStart = range_start;
		range.rangeEnd = day_end;
		range.cycleStart = result_cycle;
		return range;
	}

	// 数据，当前时间，周期
	public static TradeRange findSchedule(final int date, final MarketInfo m,final int period){
		// Returns null when there are no trade dates or anything throws, and an empty TradeRange
		// when no day's startTime is before date.
		try{
			if(m.tradeDates.length>0){
				DosDateTime date2 = new DosDateTime();
				date2.decodeDosTime(date);
				long l_time = TimeRules.toEpochSeconds(date2);
				TradeRange[] si = new TradeRange[m.tradeDates.length];
				DosDateTime dt = new DosDateTime();
				for(int i =0;i<m.tradeDates.length;i++){
					si[i] = new TradeRange();
					dt.decodeDosTime(m.tradeDates[i]);
					long ltime = TimeRules.toEpochSeconds(dt);
					int day = dayOfWeek(dt);
					si[i].dayOfWeek=day;
					si[i] = buildSchedule(ltime, m, period,day);
				}
				
				TradeRange m_one = new TradeRange();
				int len = si.length;
				int end = len-1;
				boolean isCreate = false;
				boolean isOver = false;
				// Keeps the last range whose startTime is before l_time and stops once some
				// range's dayEnd is after it. For a time inside the second of three days, the loop
				// picks the second and stops there.
				for(int i=0; i<=end; i++){
					if(l_time> si[i].startTime ){
						isOver = true;
						m_one = si[i];
					}
					if(l_time<si[i].dayEnd){
						isCreate = true;
					}
					if(isCreate && isOver){
						break;
					}
				}
				return m_one;
			}
		}catch(Exception e){
			e.printStackTrace();
			
		}
		
		return null;
		
	}
	
	// 转换为时间
	public static TradeRange buildSchedule(final long date, final MarketInfo m, final int period,final int day) {
		// Each time is date plus a MarketInfo minute offset times 60, and dayEnd is startTime plus
		// 23:59:59.
		TradeRange s = new TradeRange();
		
		final int part_len = m.sessions.length;
		final int interval = m.dayStartOffset;
		
		final short start = m.sessions[0].start;
		final short end = m.sessions[part_len-1].end;
		s.baseTime = date;
		s.startTime = date;  
		s.startTime += interval * 60;
		s.openTime = date;
		s.openTime += start * 60;
		s.closeTime = date;
		s.closeTime += end * 60;
		s.dayEnd = s.startTime + toSeconds(23,59,59);
		
		// For period 1 on a day whose dayOfWeek is 1, times from negative offsets move back two
		// more days, from the day before to three days before.
		if(period == 1){
			//前天的数据
			if(interval<0 && day==1){
				s.startTime-= 2*toSeconds(24,0,0);
			}
			//昨天的数据
			if(start<0 && day==1){
				s.openTime-= 2*toSeconds(24,0,0);
			}
			if(end<0 && day==1){
				s.closeTime-= 2*toSeconds(24,0,0);
			}
			//今天的交易没有问题不处理
		}
		
		// 判断是否是新的交易日
		DosDateTime dt = new DosDateTime();
		fillDateTime(s.openTime, dt);
		dt.clearTime();
		long ett = toEpochSeconds(dt);
		// Applies the same one-second pullback as evaluateRange for a close exactly at the next
		// midnight.
		if(s.closeTime - ett == 24*3600)
			s.closeTime-=1;

		s.sessions = new EntrustRequest[part_len];
		for (int i = 0; i < part_len; i++) {
			s.sessions[i] = new EntrustRequest();
			s.sessions[i].start = date + m.sessions[i].start * 60;
			s.sessions[i].end = date + m.sessions[i].end * 60;
			if(period == 1){
				if (m.sessions[i].start < 0 && day==1) {
					s.sessions[i].start = s.sessions[i].start - 2 * toSeconds(24, 0, 0);
				}
				if (m.sessions[i].end < 0 && day==1) {
					s.sessions[i].end = s.sessions[i].end -  2 * toSeconds(24, 0, 0);
				}
			}
			s.dayOfWeek = day;
		}
		return s;
	}
	
	/**
	 * Reverses toEpochSeconds by stripping whole years, then months, then splitting the rest into
	 * day, hour, minute and second; 5097600 gives 1970-03-01 00:00:00.
	 */
	public static void fillDateTime(long l, final DosDateTime dt) {
		int i = 0;
		int ir;

		for (;;i++) {
			ir = isLeapYear(1970 + i);
			l -= DAYS_TABLE[ir][0] * 86400L;
			if (l < 0) {
				break;
			}
		}

		// i counts whole years after 1970; adding 70 and later 1900 gives the calendar year, and
		// the next line undoes the overshooting subtraction.
		i += 70;
		dt.year = i;

		l += DAYS_TABLE[ir][0] * 86400L;
		
		for (i = 1; i <=12; i++) {
			l -= DAYS_TABLE[ir][i] * 86400L;
			if (l < 0) {
				// month is kept zero-based here and raised by one below.
				dt.month = i - 1;
				l += DAYS_TABLE[ir][i] * 86400L;
				break;
			}
		}

		dt.year += 1900;
		
		dt.month++;
		dt.day = (int)(l/86400+1);
		
		l %= 86400;
		
		dt.hour = (int)(l / 3600);
		l %= 3600;
		
		dt.minute = (int)(l / 60);
		l %= 60;
		
		dt.second = (int)l;
	}

	private static int isLeapYear(final int year) {
		// Returns the DAYS_TABLE row: 1 for Gregorian leap years such as 2000 and 2024, and 0 for
		// others such as 1900.
		return (year % 4 != 0 || year % 100 == 0 && year % 400 !=0) ? 0 : 1;
	}
	
	// 给定一个时间周期。去判断是否足够的周期点
	public static int findFirstBoundary(MarketInfo setting, int time, final int period,final int time_start) {
		// Works in MarketInfo minute units, counting in-session minutes at or after both time and
		// time_start. Returns the minute where the count reaches period, or time_start if fewer
		// minutes remain. For example, session 570–690 with time 680 and period 5 gives 684.
		int cycle = 0;
		int cur_start = time_start;
		
		byte part_len = setting.sessionCount;
		for (int i=0; i<part_len; i++) {
			short f_start = setting.sessions[i].start;
			short f_end = setting.sessions[i].end;
			
			for (int d = f_start; d < f_end; d++) {
				
				if ( d >= time && d >= cur_start) {
					
					int cycle0 = 0;
					
					if (d < f_end && d >= f_start)
						cycle0 = 1;
					
					cycle += cycle0;
				
					if (cycle == period) {
						cur_start = d;
						return cur_start;
					}
				}
			}
		}
		
		if (cycle >= period) 
			cur_start = 0;
				
		return cur_start;
				
	}

	// 给定一个时间周期。去判断是否足够的周期点
	public static int findLastBoundary(MarketInfo setting, int time, final int period,final int time_start) {
		int cycle = 0;
		int cur_start = time_start;
		byte part_len = setting.sessionCount;
		// Works like findFirstBoundary but walks backwards over minutes at or before time and not
		// before time_start. For example, session 570–690 with time 600 and period 3 counts 600,
		// 599 and 598 and returns 598.
		for (int i=part_len-1; i>=0; i--) {
			short f_start = setting.sessions[i].start;
			short f_end = setting.sessions[i].end;
			
			for (int d = f_end-1; d >= f_start; d--) {
				if (d > time || d < cur_start )
					continue;
				
				int cycle0 = 0;
				if (d <= time && d >= f_start)
					cycle0 = 1;
				cycle += cycle0;

				if (cycle == period) {
					cur_start = d;
					return cur_start;
				}
			}
		}
		
		if (cycle >= period) 
			cur_start = 0;
				
		return cur_start;
				
	}
	
    public static int dayOfWeek(DosDateTime date) {
    	// Calendar uses the default time zone, and only the date fields are set, which is all
    	// DAY_OF_WEEK needs.
    	Calendar c = Calendar.getInstance();
    	c.set(date.year, date.month-1, date.day);
    	int day= c.get(Calendar.DAY_OF_WEEK);
    	// Maps Calendar's Sunday=1 through Saturday=7 to Sunday=0 and Monday=1 through Saturday=6.
    	if( 2 == day)
    		return 1 ; 
    	else if( 3 == day)
    		return 2; 
    	else if( 4 == day)
    		return 3 ; 	
    	else if( 5 == day)
    		return 4 ; 	
    	else if( 6 == day)
    		return 5 ; 	
    	else if( 7 == day)
    		return 6 ; 	
    	else if( 1 == day)
    		return 0; 
    	else
    		return --day;
    }
}
