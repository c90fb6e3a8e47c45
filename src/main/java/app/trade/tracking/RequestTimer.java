/*
 * Times a quote request from click to send and logs each step's milliseconds to the "Trend" log.
 * That log is created disabled, so nothing is written until it is enabled.
 */
package app.trade.tracking;

import app.log.AppLogger;
import app.log.Logger2;

/**
 * 行情请求计时：记录单击和发送两个步骤。
 */
public final class RequestTimer {

	private static final Logger2 logger = AppLogger.getInstance("Trend", false);
	/**
	 * 开始
	 */
	private long startTime = 0;
	/**
	 * 发送完毕
	 */
	private long sentTime = 0;
	/**
	 * 结束
	 */
	private long finishTime = 0;
	
	/**
	 * 记录
	 * @param summary 信息
	 */
	public static void log(String summary) {
		logger.debug2(summary);
	}
	
	/**
	 * 单击
	 */
	public final void markClick() {
		this.startTime = System.currentTimeMillis();
		log("步骤一：单击。时间[0/0]");
	}
	
	/**
	 * 发送后
	 */
	public final void markSent() {
		this.sentTime = System.currentTimeMillis();
		// If markClick never ran, startTime is 0 and the logged figure is the raw clock value.
		long elapsedTimeMs = this.sentTime - this.startTime;
		log("步骤二：发送后。时间[" + elapsedTimeMs + "/" + elapsedTimeMs + "]");
	}
}
