/*
 * Holds one shared instance each of the request timer, the order timer and the holdings listener.
 */
package app.trade.tracking;

public final class Trackers {

	/**
	 * 行情（单击、发送）。
	 */
	public static final RequestTimer requestTimer = new RequestTimer();
	/**
	 * 交易（下单）。
	 */
	public static final OrderTimer orderTimer = new OrderTimer();
	/**
	 * 交易（持仓、连接）。
	 */
	public static final HoldingsListener holdingsListener = new HoldingsListener();

}
