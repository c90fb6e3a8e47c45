/*
 * Owns one TCP connection and the thread that reads from it. run() opens the socket if needed,
 * then keeps handing the input stream to the listener until parsing fails or close() runs. If the
 * thread ends without a connection, it reports termination and asks the listener to check for
 * reconnection. send() is called from other threads and writes on the same output stream,
 * optionally framing the data with a text header. waitForConnect() and notifyWaiter() share LOCK
 * and the attempted flag, so a caller can block until a connect attempt ends. Because close() sets
 * needsConnect again, the same instance can be run again on a new thread with another address.
 */
package com.connection;

import app.crypto.PacketCrypto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 网络通信工作线程类。用于处理与服务器的连接通信。<br>
 */
public final class ConnectionWorker implements Runnable{

	private Object LOCK = new Object();
	private DefaultProcessControl defaultListener = new DefaultProcessControl();
	private ConnectionListener listener;
	private boolean running = false; // 是否正在运行
	private NetworkInfo2 networkInfo = null;
	private boolean connected = false; // 是否已经建立连接
	private boolean needsConnect = true; // 是否需要进行连接操作。当连接后本属性为false。
	private boolean attempted = false; // 连接尝试已结束，waitForConnect()不必再等待。
	/** 是否加密数据后再发送。 */
	private boolean encrypt = false;
	/** 保持连接。*/
	private boolean keepConnection = false;

	/**
	 * Socket connect timeout in milliseconds.
	 */
	private int connectTimeout = 15000; 
	private DataInputStream input = null; // 基础的输入通道。
	private DataOutputStream output = null; // 基础的输出通道。
	private Socket socket;



	/**
	 * 初始化连接，开启连接线程。
	 */
	public ConnectionWorker(ConnectionListener listener, NetworkInfo2 netInfo, boolean encrypt, boolean keepConnection) {
		//初始化连接、断开、收发数据、接收处理流程的监听器。
		setNetworkInfo(netInfo);
		// A null listener is replaced by the logging-only default, so the callbacks below need no
		// null checks.
		this.listener = (null != listener) ? listener : defaultListener;
		this.encrypt = encrypt;
		this.keepConnection = keepConnection;

		connected = false;
		needsConnect = true;
		running = true;
	}
	/**
	 * 连接到服务器。<br>
	 */
	private boolean connect(NetworkInfo2 netInfo) {
		String ip = netInfo.ip;
		String port = netInfo.port;
		// An address with an empty host or port gets no socket. The waiter is still released, so
		// the blocked connect() caller returns.
		if(null == ip || ip.equals("") || null == port || port.equals("")) { // 端口为空时忽略此IP。
			connected = false;
			notifyWaiter();
		} else {
			listener.onConnecting2(netInfo);
			socket = new Socket();

			try {
				// A non-numeric port throws NumberFormatException, and an out-of-range port makes
				// InetSocketAddress throw IllegalArgumentException. Both are caught below and
				// handled like a failed connect.
				int iPort = Integer.parseInt(port);
				InetSocketAddress socketAddress = new InetSocketAddress(ip, iPort);
				socket.connect(socketAddress, connectTimeout);
				OutputStream oStream = socket.getOutputStream();
				InputStream iStream = socket.getInputStream();
				if (null != socket && null != oStream && null != iStream) {
					connected = true;
					needsConnect = false;
					running = true;
					output = new DataOutputStream(oStream);
					input = new DataInputStream(iStream);

					listener.onConnected2(netInfo);
					// Runs on this thread before the finally block notifies the waiter, so the
					// address list is already rotated when waitForConnect() returns.
					listener.sortAddresses(); //本IP连接成功，需要制定下一步IP的连接计划。
				}
			} catch (IOException | IllegalArgumentException e) {
				e.printStackTrace();
				close();
				System.out.println("打开("+this.networkInfo.ip+", "+this.networkInfo.port+")失败，原因是："+e.getMessage());
			} finally {
				// Runs on success and on every failure, so each attempt releases waitForConnect().
				notifyWaiter();
			}
		}
		return connected;
	}

	/**
	 * 线程间通信，通知连接的等待方。<br>
	 */
	private void notifyWaiter() {
		synchronized(LOCK) {
			attempted = true;
			LOCK.notify();
		}
	}

	/**
	 * 向服务器发送消息。发送时若线程出现异常，线程就会退出。<br>
	 * @param pkgData 数据包的数据部分。<br>
	 */
	public final SendResult send(byte[] pkgData) {

		if(encrypt && null != pkgData) {
			
			String key = "123456";
			
			
			Random rnd = new SecureRandom();
			if(encrypt){
				// The key is a random decimal number below 10,000,000, for example 4821.
				// PacketCrypto.encrypt receives the data array and its length, and the body copied
				// below is that array as it stands after the call.
				key = String.valueOf(rnd.nextInt(10000000));
				//数据加密
				byte[] keyBytes = key.getBytes();
				PacketCrypto.encrypt(pkgData, pkgData.length, keyBytes);
			}
			int contentLength = pkgData.length;
			StringBuffer lines = new StringBuffer();
			// The header is a single space, then the Content-Length and encrypt-key lines
			// separated by CRLF, then a blank line. For example, 5 body bytes with key 42 give:
			// space, CRLF, Content-Length:5, CRLF, encrypt-key:42, CRLF, CRLF, then the 5 bytes.
			lines.append(" ");
			lines.append("\r\nContent-Length:"); lines.append(contentLength);
			//通过此键值对把秘钥交给服务端。
			if(encrypt) { lines.append("\r\n"); lines.append("encrypt-key:");  lines.append(key);}
	
			lines.append("\r\n\r\n");
			byte[] headBytes = lines.toString().getBytes();
			byte[] tmpBytes = new byte[headBytes.length + contentLength];
			//请求行
			System.arraycopy(headBytes, 0, tmpBytes, 0, headBytes.length);
			//数据
			System.arraycopy(pkgData, 0, tmpBytes, headBytes.length, pkgData.length);
			pkgData = tmpBytes;

		}
		// 发送数据
		SendResult sendResult;
		if(null == pkgData) {
			sendResult = SendResult.SEND_DATA_NULL;
		} else if(!connected) {
			sendResult = SendResult.SEND_NETWORK_STATE_ERR;
		} else if(null == output) {
			sendResult = SendResult.SEND_OUTPUT_NULL_ERR;
		} else {
			try {
				output.write(pkgData);
				// Reports the framed length, header included, and fires after the write but before
				// the flush.
				listener.onSendStatistics(pkgData.length); // 广播通知出去已发送网络包。
				output.flush();
				sendResult = SendResult.SEND_OK;
			} catch (IOException e) {
				e.printStackTrace();
				String errMsg = "发送数据出现异常，原因是："+e.getMessage();
				System.out.println(errMsg);
				// The close() below clears running and connected, so the reader loop stops at its
				// next check and its exit path runs the reconnection check.
				listener.onConnectionInterrupted2(ConnectionStage.SEND, e); // 通知外部程序，网络发送数据出现异常。

				// 发送异常时关闭连接。
				close();

				sendResult = SendResult.SEND_ERROR;
			}
		}

		return sendResult;
	}

	/**
	 * 关闭连接，顺便对线程内部其它默认属性设定为初始化状态。<br>
	 */
	public final synchronized void close() {
		// 先置状态：接收线程因流被关闭而读取失败时，循环即结束。
		needsConnect = true;
		connected = false;
		running = false;
		// 关闭输入流。
		try {
			// Each resource is closed in its own try, so a failure on one still lets the others
			// close, and each finally nulls its field either way.
			if (null != input) {
				input.close();
				input = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			input = null;
		}
		// 关闭输出流
		try {
			if (null != output) {
				output.close();
				output = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			output = null;
		}
		// 关闭网络Socket连接
		try {
			if (null != socket) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			socket = null;
		}
	}

	/**
	 * 设置网络信息。<br>
	 * @param netInfo 网络信息实例。<br>
	 * @exception NullPointerException 设置的netInfo为空时抛出此异常。<br>
	 */
	public final void setNetworkInfo(NetworkInfo2 netInfo) {
		if(null == netInfo) {
			throw new NullPointerException("NetworkInfo 实例不能是null。");
		}
		this.networkInfo = netInfo;
	}

	/**
	 * 当前连接是否成功。<br>
	 * @return 是否连接成功。<br>
	 */
	public final boolean isConnected() {
		return connected;
	}

	/**
	 * 获取当前网络信息。<br>
	 * @return 当前网络信息。<br>
	 */
	public final NetworkInfo2 getNetworkInfo() {
		return networkInfo;
	}
	/**
	 * 等待连接的线程进行等待入口。<br>
	 */
	public final void waitForConnect(){
		synchronized (LOCK) {
			try {
				// 连接可能在调用本方法前就已结束，此时不再等待。
				while (!attempted) {
					// The loop keeps waiting through wakeups that come before attempted is set. An
					// interrupt ends the wait early, and the caller gets no sign of it.
					LOCK.wait();
				}
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public final void run() {
		String message = null;// 收发错误消息。
		// Built before connecting, so onThreadTerminated2 receives the name of this thread.
		String threadName = Thread.currentThread().getName() + " Terminated.";

		try {
			if(needsConnect) { // 若需要打开连接就进行连接操作
				connect(this.networkInfo); // 连接到服务器，从这里开始正式联网。
			}
			while (running) {
				// 1）在连接上服务器的前提下可以进一步进行接收数据
				if(connected) {
					//收到服务器的响应。
					DataInputStream input=this.input;
					// Called on every loop turn; returning true keeps the loop reading from the
					// same stream.
					boolean isOk = listener.onResponse2(input);

					if(false == isOk) { //接收出错，提示外部程序。
						message = "接收失败，退出当前线程("+Thread.currentThread().getName()+")。";
						listener.onReceiverFailed2(message);
						// close() clears running, so the loop ends after the message is printed.
						close();
					}
				} else {
					// 2）网络中断，退出线程，进行网络重连。
					message = "连接中断，退出当前线程("+Thread.currentThread().getName()+")。";
					running = false;
				}
				if(null != message) { System.out.println(message); } // 通知外部程序异常信息。
			}
		} finally {
			// Only a thread that ends without a connection reports termination and requests a
			// reconnection check, and it does so in that order. A runtime exception that escapes
			// while still connected skips both.
			if(!connected) {
				close();
			
				// 通知外部程序线程终止，重连只能是外部程序控制。
				listener.onThreadTerminated2(threadName);
				// 通知外部程序检查是否重连。
				listener.checkReconnection2();
			}
		}
	}
}
