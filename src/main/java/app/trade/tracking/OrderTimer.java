/*
 * Times one order through three steps and writes each step with its millisecond timings to the
 * "Trade-Entrust" file log. The expected call order is beginOrder, then markSent or
 * markSendFailed, then markReceived.
 */
package app.trade.tracking;

import app.log.AppLogger;
import app.log.Logger2;

/**
 * 交易（下单）。
 */
public final class OrderTimer {

	private Logger2 logger = AppLogger.getInstance("Trade-Entrust", true);
	/**
	 * 信号开始
	 */
	private long startTime = 0;

	/**
	 * 信号发送完成
	 */
	private long sentTime = 0;

	/**
	 * 接收完毕
	 */
	private long receivedTime = 0;

	/**
	 * 开始记录
	 */
	public final void beginOrder() {
		this.startTime = System.currentTimeMillis();
		// The previous send and receive times are cleared so they cannot carry into this order.
		this.sentTime = 0;
		this.receivedTime = 0;
		this.log("步骤一：下单 [0/0]");
	}

	/**
	 * 记录信息
	 * @param summary 信息
	 */
	public final void log(String summary) {
		this.logger.debug2(summary);
	}
	
	/**
	 * 信号发送完毕。
	 */
	public final void markSent() {
		this.sentTime = System.currentTimeMillis();
		long elapsedTimeMs = this.sentTime - this.startTime;
		// At the send step, time since start and total time are the same, so the value appears
		// twice.
		this.log("步骤二：发送完毕 [" + elapsedTimeMs + "/" + elapsedTimeMs + "]");
	}

	/**
	 * 发送失败，此时记录时间
	 */
	public final void markSendFailed() {
		this.sentTime = System.currentTimeMillis();
		long elapsedTimeMs = this.sentTime - this.startTime;
		this.log("步骤二：发送失败 [" + elapsedTimeMs + "/" + elapsedTimeMs + "]");
	}

	/**
	 * 接收信号完毕
	 */
	public final void markReceived() {
		this.receivedTime = System.currentTimeMillis();
		long elapsedSinceStart = this.receivedTime - this.startTime;
		// Start 1000, sent 1250 and received 1400 give "[150/400]". Without a send call, sentTime
		// stays 0 and the first figure is the raw clock value.
		long elapsedSinceSent = this.receivedTime - this.sentTime;
		this.log("步骤三：接收完毕 [" + elapsedSinceSent + "/" + elapsedSinceStart + "]");
	}
}
