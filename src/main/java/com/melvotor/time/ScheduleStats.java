/*
 * Counts and fills per-minute data for a trading day up to the server's current minute.
 * countActiveMinutes and buildEntries share one walk: one-minute steps from openTime to closeTime,
 * kept only inside a session and never past QuoteSettings.serverTime floored to the minute. The
 * count from the first therefore sizes the array the second fills. totalDuration sums session
 * lengths from a MarketInfo in that table's own units.
 */
package com.melvotor.time;

import com.quarinex.data.MarketInfo;
import com.quarinex.data.QuoteSettings;
import com.quarinex.data.TradeRange;
import com.quarinex.data.TrendPoint;
import com.trading.DosDateTime;

public final class ScheduleStats {

	/**
	 * Subtracts the first k-1 elements of b from a, truncating each partial sum because temp is a
	 * long. For example, a=10, b={1.5,2.5}, k=3 gives temp 1, then 3, so the result is 7. A null b
	 * gives 0, and k of 1 or less gives a.
	 */
	public static double subtractSum(double a, double[] b,long k){
		double returnnumber = 0;
		if(b!=null){
			long temp = 0;
			for(int i=0;i<k-1;i++){
				temp += b[i];
			}
			returnnumber  = a - temp;
		}
		return returnnumber;
	}
	
	// 计算一个设置表的总点数
	public static int totalDuration(MarketInfo m){
		try{
			int total = 0 ;
			byte len = m.sessionCount;
			for(int i=0;i<len;i++){
				short startTime = m.sessions[i].start;
				short endTime = m.sessions[i].end;
				total +=Math.abs(endTime-startTime);
				// The extra one is added for the first session only, so sessions 570–690 and
				// 780–900 give 120+1+120 = 241.
				if(i==0){
					total +=1;
				}
			}
			return total;
		}catch(Exception e){
			e.toString();
		}
		
		return 0;
	}
	
	public static int countActiveMinutes(final MarketInfo m,final TradeRange t) {
		byte len = m.sessionCount;
		TradeRange run = new TradeRange();
		run.copyFrom(t);
		
		int count1 = 0;
		DosDateTime dt_now = new DosDateTime();
		dt_now.decodeDosTime(QuoteSettings.serverTime);
		long rNow = TimeRules.toEpochSeconds(dt_now);
		rNow -= (rNow % 60);
		
		long frame_start, frame_end;
		long start = run.openTime;
		long end = run.closeTime;
		
		for (int i = 0; i < len; i++) {
			frame_start = run.sessions[i].start;
			frame_end = run.sessions[i].end;
			for (long k = start; k <= end; k+=60) {
				if (k > rNow)
					break;
				if (k >= frame_start && k < frame_end) {
					count1++;
				}
			}
		}
		return count1;
	}
	
	//给定明细，计算所有交易日期的数据  
	public static TrendPoint[] buildEntries(final TrendPoint[] tps,
			final MarketInfo settingTable, final TradeRange rg,final int total, final int dateTime) {
		int tpLen = tps.length;
		TrendPoint[] r = new TrendPoint[total];
		for (int i=0; i<total; i++)
			r[i] = new TrendPoint();
		
		TradeRange t = new TradeRange();
		t.copyFrom(rg);
		
		byte len = settingTable.sessionCount;
		
		DosDateTime dt_now = new DosDateTime();
		dt_now.decodeDosTime(QuoteSettings.serverTime);
		long rNow = TimeRules.toEpochSeconds(dt_now);
		rNow -= (rNow % 60);

		long frame_start, frame_end;
		DosDateTime date_to = new DosDateTime();
		date_to.decodeDosTime(dateTime);
		long date_to_time = TimeRules.toEpochSeconds(date_to);

		
		int cur = 0, prev = 0, numres = 0;
		
		long start = t.openTime;
		long end = t.closeTime;
		
		for (int i = 0; i < len ; i++) {
			frame_start = t.sessions[i].start;
			frame_end = t.sessions[i].end;

			for (long k = start; k <= end; k+=60) {
				
				if (k > rNow)
					break;
				
				if (k < frame_start || k >= frame_end)
					continue;
				
				
				// Once past the last detail point, cur stays on it. An empty tps fails here as
				// soon as any minute is kept.
				if (cur >= tpLen) {
					cur = tpLen - 1;
				}
				
				// Detail times are minute offsets from dateTime, so they are scaled to seconds
				// before comparing with k.
				long utc_cur = tps[cur].time*60 + date_to_time;

				if (k == utc_cur) {
					r[numres].copyFrom(tps[cur]);
					cur++;
					prev = cur - 1;
				} else if (k < utc_cur) {
					// 缺少的分钟沿用上一个点，成交量为0
					r[numres].copyFrom(tps[prev]);
					r[numres].time = (short)((k - date_to_time) / 60);
					r[numres].volume = 0;
				} else {
					// A point earlier than the walked minute is not copied; the minute is filled
					// from prev, and cur moves on by only one point.
					if (k > utc_cur) {
						r[numres].copyFrom(tps[prev]);
						r[numres].time = (short)((k - date_to_time) / 60);
						r[numres].volume = 0;
						cur++;
						prev = cur - 1;
					}
				}

				// numres rises once per kept minute, so total must be at least countActiveMinutes
				// for the same inputs.
				numres++;
			}
		}
		
		return r;
	}
}
