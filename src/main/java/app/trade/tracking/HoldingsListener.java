/*
 * Writes holdings events and connection callbacks to the "Holds" file log through debug2. Static
 * methods record P&L pushes, holdings responses and holdings requests, while the instance
 * callbacks record connection stages under labels that differ from their method names.
 * canReconnect and onResponse2 both return false, and sortAddresses, checkReconnection2 and
 * onSendStatistics do nothing.
 */
package app.trade.tracking;

import app.log.AppLogger;
import app.log.Logger2;

import com.connection.ConnectionListener;
import com.connection.ConnectionStage;
import com.connection.NetworkInfo2;
import com.connection.ReconnectCallback;
import com.brilaria.session.ResponseMessage;

import java.io.DataInputStream;

/**
 * Listens to holdings events.
 */
public final class HoldingsListener implements ConnectionListener, ReconnectCallback {

	/**
	 * Created enabled, and every write goes through debug2, so entries reach the daily file unless
	 * file output failed.
	 */
	private static final Logger2 logger = AppLogger.getInstance("Holds", true);

	/**
	 * 接收浮动盈亏数据的推送
	 */
	public static void logPnlPush() {
		log("接收浮动盈亏数据推送。");
	}
	
	/**
	 * 记录交易持仓数据
	 * @param response
	 */
	public static void logHoldings(ResponseMessage response) {
		log("交易持仓数据：" + response);
	}

	private static void log(String summary) {
		logger.debug2(summary);
	}
	
	/**
	 * 记录交易持仓请求。
	 * @param code
	 */
	public static void logHoldingsRequest(String[] code) {
		// The codes are joined with ", ". For example, {"A","B","C"} gives "A, B, C", and a null
		// or empty array logs the fixed no-contract text.
		if (code != null && code.length > 0) {
			int total = code.length;
			StringBuilder codes = new StringBuilder();
			for (int i = 0; i < total; i++) {
				codes.append(code[i]);
				if (i != total - 1) {
					codes.append(", ");
				}
			}
			log("交易持仓请求：" + codes.toString());
		} else {
			log("交易持仓请求：无持仓合约");
		}
	}

	@Override
	public void onSendStatistics(int n) {
	}

	@Override
	public void onConnectionInterrupted2(ConnectionStage aStage, Throwable e) {
		log("onConnectionInterrupted(" + aStage + ") " + e);
	}

	@Override
	public void onConnecting2(NetworkInfo2 connectingAddress) {
		log("onPrepareConnection(" + connectingAddress + ")");
	}

	@Override
	public boolean onResponse2(DataInputStream in) {
		// Returns false without reading the stream.
		return false;
	}

	@Override
	public void onConnected2(NetworkInfo2 connectedAddress) {
		log("onConnected(" + connectedAddress + ")");
	}

	@Override
	public void onReceiverFailed2(String errMsg) {
		log("onReceiverFailed(" + errMsg + ")");
	}

	@Override
	public void onReconnect2(NetworkInfo2 connectedAddress) {
		log("onReconnect(" + connectedAddress + ")");
	}

	@Override
	public void onThreadTerminated2(String sbMsg) {
		log("onThreadTerminated(" + sbMsg + ")");
	}

	@Override
	public void sortAddresses() {
	}

	@Override
	public void checkReconnection2() {
	}

	@Override
	public void onAllAddressesFailed() {
		log("onReconnectionTerminated()");
	}

	@Override
	public void onReconnectSkipped() {
		log("onReconnectionUnsupported()");
	}

	@Override
	public boolean canReconnect() {
		// Logs the query and then always declines reconnection.
		log("supportReconnectionCondition()");
		return false;
	}

}
