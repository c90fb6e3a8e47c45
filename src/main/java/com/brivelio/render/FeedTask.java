/*
 * Runs a request/response exchange over ConnectionBase. requestLoad copies the session id and
 * account id from TradeSettings into cachedKeys and cachedNames. If both are non-empty, it keeps
 * the Packet and submits this object to a five-thread pool. run then arms the reconnect timer,
 * connects and sends that Packet, and createConfig passes the cached arrays to the connection as
 * ips and ports. Each parseResponse call restarts the timer, reads a header and body, and hands
 * the body to the ResponseHandler.
 */
package com.brivelio.render;

import app.trade.protocol.ResponseHandler;

import com.quarinex.data.JQuoteClientHead;
import com.trading.TradeSettings;
import com.connection.ConnectionBase;
import com.connection.Packet;
import com.connection.RequestConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FeedTask extends ConnectionBase
{
	private String[] cachedKeys;
	private String[] cachedNames;
	private Packet listener;
	ExecutorService executor = Executors.newFixedThreadPool(5);
	private final ResponseHandler handler;
	public Timer timer;

	public ReconnectTask timerTask;

	public FeedTask(ResponseHandler paramResponseHandler)
	{
		handler = paramResponseHandler;
	}

	/**
	 * Cancels any running timer first, so at most one ReconnectTask is pending. It then schedules
	 * a new one to run once after 120000 ms. This method is synchronized with closeWorker.
	 */
	private synchronized void rescheduleTimer()
	{
		closeWorker();
		timer = new Timer();
		timerTask = new ReconnectTask(this);
		timer.schedule(timerTask, 120000L);
	}

	public final boolean requestLoad(Packet paramILoadListener)
	{
		boolean bool = false;
		TradeSettings localTradeSettings = TradeSettings.getInstance();
		String str1 = localTradeSettings.getSessionId();
		String str2 = localTradeSettings.getAccountId();
		// An empty session or account id refuses the request, and nothing is scheduled.
		if ((str1.equals("")) || (str2.equals("")))
			bool = false;
		else
		{
			bool = true;
			cachedKeys = new String[1];
			cachedKeys[0] = str1;
			cachedNames = new String[1];
			cachedNames[0] = str2;
		}

		if (bool)
		{

			listener = null;
			listener = paramILoadListener;
			executor.execute(this);
		}
		return bool;
	}

	@Override
	public final boolean parseResponse(DataInputStream paramDataInputStream)
	{
		boolean bool = false;

		closeWorker();
		rescheduleTimer();

		JQuoteClientHead localJQuoteClientHead = new JQuoteClientHead();
		int j;
		byte[] arrayOfByte;
		int k;
		try
		{
			localJQuoteClientHead.read(paramDataInputStream);
			// Fifteen bytes of dataLength are excluded from the body length. A zero flag or a
			// negative remainder makes the method return false.
			int i = 15;
			if (localJQuoteClientHead.flag == 0)
				return bool;
			j = localJQuoteClientHead.dataLength - i;
			if (j < 0)
				return bool;

			errorCount += 1;
			ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(j, 8192));
			byte[] chunk = new byte[Math.min(j, 8192)];
			k = 0;
			
			int m = 0;
			// Reads the body in chunks of at most 8192 bytes until j bytes have arrived or the
			// stream ends.
			while (k < j)
			{
				m = paramDataInputStream.read(chunk, 0, Math.min(chunk.length, j - k));
				if (m == -1)
					break;
				if (m > 0)
				{
					received.write(chunk, 0, m);
					k += m;
				}
				
			}
			arrayOfByte = received.toByteArray();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			return bool;
		}

		// The handler is called only for a complete body. A short read still returns true, while a
		// stop during handling returns false.
		if (k == j)
		{
		    receiveCount = j;
			
			handler.onMessage(arrayOfByte, localJQuoteClientHead);
			if (stopped)
				return bool;
		}
		return true;
	}

	@Override
	public final void run()
	{
		rescheduleTimer();
	
		connect();
		send(listener);
	}

	@Override
	public final void onStarted()
	{		
	}

	@Override
	public final void onGiveUp()
	{
		closeWorker();
	}

	@Override
	public final String[] getAddresses()
	{
		return null;
	}

	@Override
	protected final RequestConfig createConfig()
	{
		RequestConfig localRequestConfig = new RequestConfig();
		localRequestConfig.ips = this.cachedKeys;
		localRequestConfig.ports = this.cachedNames;
		localRequestConfig.startIndex = 0;
		localRequestConfig.vibrate = false;
		localRequestConfig.keepConnection = true;
		localRequestConfig.cyclic = false;
		localRequestConfig.encrypt = false;
		localRequestConfig.retryLimit = 0;
		return localRequestConfig;
	}

	public final synchronized void closeWorker()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}
}
