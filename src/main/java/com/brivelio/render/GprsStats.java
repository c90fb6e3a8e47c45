/*
 * Holds counters for sent and received traffic, disconnections and online time, split into current
 * and history values. AppSettings fills the fields at startup. accumulate adds per-call deltas to
 * the current counters and, when asked, writes every counter and both times back to the GPRS129
 * preference file through the owner's Context.
 */
package com.brivelio.render;

import android.content.SharedPreferences;

/**
 * GRPS数据
 */
public final class GprsStats {
	/**
	 * Supplies the Context for persistence, so accumulate with isWriteDB true needs owner.context
	 * set.
	 */
	final AppSettings owner;
	/** gprs写当前日志的数据个数 */
	public int sendGprsCount;
	public int receiveGprsCount;
	/** gprs写历史日志的数据个数 */
	public int sendGprsHistory;
	public int receiveGprsHistory;
	/** data写当前日志的数据个数 */
	public int sendDataCount;
	public int receiveDataCount;
	/** data写历史日志的数据个数 */
	public int sendDataCountHistory;
	public int receiveDataCountHistory;
	/** 断开重连次数 */
	public int disconnectionCount;
	public int disconnectionCountHistory;
	/** 计算流量开始时间 */
	public long historyStart;
	/** 剩余流量 */
	public long spareTime;
	/** 历史在线时长 */
	public long historyOnlineTime;

	/**
	 * 初始计数
	 */
	public GprsStats(AppSettings settings) {
		this.owner = settings;
		this.sendGprsCount = 0;
		this.receiveGprsCount = 0;
		this.sendGprsHistory = 0;
		this.receiveGprsHistory = 0;
		this.sendDataCount = 0;
		this.receiveDataCount = 0;
		this.sendDataCountHistory = 0;
		this.receiveDataCountHistory = 0;
		this.disconnectionCount = 0;
		this.disconnectionCountHistory = 0;
		this.historyStart = 0l;
		this.spareTime = 0l;
		this.historyOnlineTime = 0l;
	}

	/**
	 * Only the five current counters change; history values and times are written as they stand.
	 * For example, sendGprsCount 10 plus sendGprs 5 gives 15. int sums wrap on overflow, and with
	 * isWriteDB false the new totals stay in memory only.
	 */
	public final void accumulate(int sendGprs, int receiveGprs, int sendData,
			int receiveData, int disconnection, boolean isWriteDB) {
		this.sendGprsCount += sendGprs;
		this.receiveGprsCount += receiveGprs;
		this.sendDataCount += sendData;
		this.receiveDataCount += receiveData;
		this.disconnectionCount += disconnection;
		if (isWriteDB) {
			SharedPreferences.Editor editor = this.owner.context
					.getSharedPreferences("GPRS129", 0).edit();

			editor.putInt("cmnetSendGprsCount", this.sendGprsCount);
			editor.putInt("cmnetReceiveGprsCount", this.receiveGprsCount);
			editor.putInt("cmnetSendDataCount", this.sendDataCount);
			editor.putInt("cmnetReceiveDataCount", this.receiveDataCount);
			editor.putInt("cmnetDisconnectionCount", this.disconnectionCount);

			editor.putInt("cmnetSendGprsHistroy", this.sendGprsHistory);
			editor.putInt("cmnetReceiveGprsHistroy", this.receiveGprsHistory);
			editor.putInt("cmnetSendDataCountHistroy",
					this.sendDataCountHistory);
			editor.putInt("cmnetReceiveDataCountHistroy",
					this.receiveDataCountHistory);

			editor.putInt("cmnetDisconnectionCountHistroy",
					this.disconnectionCountHistory);
			editor.putLong("iHistorySatrt", this.historyStart);
			editor.putLong("iHistoryOnlineTime", this.historyOnlineTime);

			// commit writes synchronously, so the calling thread waits until the file is stored.
			editor.commit();
		}
	}
}
