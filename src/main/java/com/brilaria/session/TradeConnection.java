package com.brilaria.session;

import app.crypto.ArrayUtil;
import app.log.Logger2;
import com.connection.ConnectionBase;
import com.connection.RequestConfig;
import com.connection.SendResult;
import com.lorsaren.support.ActivityProxy;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The socket to the trade server. A message either way is a 4-byte big-endian length followed by
 * the text of RequestPacket/ResponseMessage in ArrayUtil's charset. Connecting and logging in run
 * off the calling thread; replies go to TradeManager.onResponse on the receiving thread. While
 * logged in and idle, a keep-alive (function 99) goes out every KEEP_ALIVE_MS.
 */
public final class TradeConnection {

	private static final long KEEP_ALIVE_MS = 30000L;
	/** a longer message is taken as a broken stream */
	private static final int MAX_LENGTH = 4 * 1024 * 1024;

	private final TradeManager manager;
	private final Link link = new Link();
	private String host = "";
	private String port = "";
	private String account;
	private String password;
	private Timer pollTimer;
	private final Object timerLock = new Object();
	private final Object loginLock = new Object();
	/** set while the socket is dropped on purpose */
	private boolean closing = false;
	/** how many times a socket was dropped on purpose: a receive that began before the last drop is of an old socket */
	private int drops = 0;
	/** the pending 99 request was sent by the keep-alive timer */
	public boolean keepAlivePending = false;
	/** a request is out and its reply has not come yet */
	public boolean waiting = false;

	public TradeConnection(TradeManager manager) {
		this.manager = manager;
	}

	public final void setServer(String host, String port) {
		this.host = host == null ? "" : host.trim();
		this.port = port == null ? "" : port.trim();
	}

	/** Connects when not connected, then sends the login request. */
	public final void login(String account, String password) {
		this.account = account;
		this.password = password;
		new Thread(this.link, "trade-login").start();
	}

	/** Logs in again with the last account and password. */
	public final void retryLogin() {
		if (this.account != null) {
			login(this.account, this.password);
		}
	}

	/** Drops the current socket and logs in again. */
	public final void reconnect() {
		stopPolling();
		this.closing = true;
		this.drops++;
		this.link.reconnect();
		retryLogin();
	}

	/** Closes the socket; a later login opens a new one. */
	public final void close() {
		stopPolling();
		this.closing = true;
		this.drops++;
		this.link.stop();
		this.waiting = false;
	}

	public final void stop() {
		close();
	}

	public final boolean isConnected() {
		return this.link.isConnected();
	}

	public final boolean send(String request) {
		if (!this.link.isConnected()) {
			return false;
		}
		byte[] body = ArrayUtil.encode(request);
		byte[] frame = new byte[4 + body.length];
		frame[0] = (byte) (body.length >>> 24);
		frame[1] = (byte) (body.length >>> 16);
		frame[2] = (byte) (body.length >>> 8);
		frame[3] = (byte) body.length;
		System.arraycopy(body, 0, frame, 4, body.length);
		boolean sent = this.link.send(frame) == SendResult.SEND_OK;
		if (sent) {
			this.waiting = true;
		}
		return sent;
	}

	/** After each handled reply: keep the session alive while logged in. */
	public final void onResponseHandled() {
		if (this.manager.loaded && isConnected()) {
			startPolling();
		}
	}

	private void startPolling() {
		synchronized (this.timerLock) {
			if (this.pollTimer != null) {
				return;
			}
			this.pollTimer = new Timer("trade-keepalive", true);
			this.pollTimer.schedule(new TimerTask() {
				public void run() {
					if (!TradeConnection.this.waiting && isConnected()) {
						TradeConnection.this.keepAlivePending = true;
						TradeConnection.this.manager.sendHeartbeat();
					}
				}
			}, KEEP_ALIVE_MS, KEEP_ALIVE_MS);
		}
	}

	public final void stopPolling() {
		synchronized (this.timerLock) {
			if (this.pollTimer != null) {
				this.pollTimer.cancel();
				this.pollTimer = null;
			}
			this.keepAlivePending = false;
		}
	}

	/** The socket itself, on the shared connection layer. Its run() connects and logs in. */
	private final class Link extends ConnectionBase {

		public final void run() {
			synchronized (TradeConnection.this.loginLock) {
				if (!isConnected()) {
					connect();
				}
				TradeConnection.this.closing = false;
				if (isConnected()) {
					TradeConnection.this.manager.login(TradeConnection.this.account, TradeConnection.this.password);
				} else {
					onGiveUp();
				}
			}
		}

		@Override
		public final boolean parseResponse(DataInputStream stream) {
			int drops = TradeConnection.this.drops;
			try {
				int length = stream.readInt();
				if (length < 0 || length > MAX_LENGTH) {
					throw new IOException("bad trade message length " + length);
				}
				byte[] body = new byte[length];
				stream.readFully(body);
				TradeConnection.this.manager.onResponse(body);
				return true;
			} catch (IOException e) {
				// the stream is broken: end the receiving thread; a socket dropped on purpose is
				// closed already, and a new login's socket (opened after that drop) must stay
				TradeConnection.this.waiting = false;
				if (!TradeConnection.this.closing && drops == TradeConnection.this.drops) {
					reconnect();
				}
				return false;
			}
		}

		@Override
		public final void onThreadTerminated2(String message) {
			stopPolling();
			// 34848: the trade screen offers to reconnect after a lost session
			if (!TradeConnection.this.closing && TradeConnection.this.manager.loaded) {
				ActivityProxy.showMessageId(34848);
			}
		}

		@Override
		public final String[] getAddresses() {
			return new String[] { "Trade-" + TradeConnection.this.host + ":" + TradeConnection.this.port };
		}

		@Override
		protected final RequestConfig createConfig() {
			RequestConfig config = new RequestConfig();
			config.ips = new String[] { TradeConnection.this.host };
			config.ports = new String[] { TradeConnection.this.port };
			config.startIndex = 0;
			config.retryLimit = 1;
			config.encrypt = false;
			config.cyclic = false;
			config.keepConnection = true;
			return config;
		}

		@Override
		public final void onStarted() {
			Logger2.errorLogger.debug2("trade connecting " + TradeConnection.this.host + ":" + TradeConnection.this.port);
		}

		/** 34837: the trade login screen reports that the server cannot be reached */
		@Override
		public final void onGiveUp() {
			ActivityProxy.showMessageId(34837);
		}
	}
}
