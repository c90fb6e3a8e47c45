/*
 * Measures on its own thread how long a TCP connect to one host and port takes; callers read
 * getLatency() and isReachable() once the thread has finished.
 */
package com.connection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 延迟探测线程。<br>
 */
public final class LatencyProbe extends Thread {

	/**
	 * 连接延迟毫秒数。
	 */
	private long latency = -100l;
	private boolean reachable = false;
	private String host = "";
	private String port = "";
	
	/**
	 * 创建探测线程。<br>
	 * @param host 地址。<br>
	 * @param port 端口。<br>
	 */
	public LatencyProbe(String host, String port) {
		this.host = host;
		this.port = port;

	}
	/**
	 * 获取延迟毫秒时间。<br>
	 * @return 延迟毫秒时间。<br>
	 */
	public final long getLatency() {
		return latency;
	}
	/**
	 * 是否可达。<br>
	 * @return 是否可达。<br>
	 */
	public final boolean isReachable() {
		return reachable;
	}
	@Override
	public final void run() {
		Socket socket = new Socket();
		InetSocketAddress socketAddress = null;
		long start = System.currentTimeMillis();
		// Parsed outside the try, so a non-numeric port ends the thread with an exception and
		// leaves latency at -100 and reachable false.
		socketAddress = new InetSocketAddress(host, Integer.parseInt(port));
		try {
			socket.connect(socketAddress, 15000);
			long end = System.currentTimeMillis();
			latency = (end==0) ? 20000 : end - start;
			reachable = true;
		} catch (IOException e) {
			e.printStackTrace();
			reachable = false;
			// 20000 is larger than any latency a successful connect can record within the 15000 ms
			// timeout.
			latency = 20000;
		}
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("[" + Thread.currentThread().getName() + ", " + latency + ", " + host + ":" + port + "]");
	}
}
