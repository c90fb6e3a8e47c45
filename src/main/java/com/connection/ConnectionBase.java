/*
 * Drives a client connection to one of several configured servers and hands the received data to
 * subclasses. connect() builds an AddressRotator from the subclass config and registers itself as
 * its callback. It then creates one ConnectionWorker for the first address, starts it on a new
 * thread and blocks until that first attempt ends. The worker reports back through the
 * ConnectionListener methods here. A successful connect calls sortAddresses(), which rotates the
 * list. A thread that ends without a connection calls checkReconnection2(), which lets the rotator
 * either restart the same worker on an address through onReconnect2() or give up through
 * onAllAddressesFailed(). The stopped flag, set by stop() and cleared by startWorker(), decides
 * through canReconnect() whether such a restart may happen.
 */
package com.connection;

import app.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 与服务端的网络连接类。<br>
 * 调用流程<br>
 * 1）调用connect()连接服务器，注意，当方法返回后连接可能没有完成。<br>
 * 2）判断isConnected()是否为真。<br>
 * 3）isConnected()为true，就调用send()发送数据，否则调用restart()重新连接可用服务器。<br>
 */
public abstract class ConnectionBase implements ConnectionListener, ReconnectCallback, Runnable {

	/**
	 * 获取各连接地址对应的名称列表。<br>
	 * @return 名称列表。<br>
	 */
	public abstract String[] getAddresses();

	/**
	 * 创建请求的连接配置信息。<br>
	 * @return 连接配置。<br>
	 */
	protected abstract RequestConfig createConfig();


	/**
	 * 开始请求数据时调用，本方法与onGiveUp()逻辑上互斥。<br>
	 */
	public abstract void onStarted();

	/**
	 * 放弃请求时调用，本方法与onStarted()逻辑上互斥。<br>
	 */
	public abstract void onGiveUp();

	protected static final Object LOCK = new Object();
	/**
	 * firstPacket keeps the first array ever passed to send(byte[]) and lastPacket keeps the
	 * latest one; both store the caller's array reference.
	 */
	private boolean firstSend = true;
	protected byte[] firstPacket;
	protected byte[] lastPacket;
	protected ConnectionWorker worker;
	/**
	 * Holds the length of the most recent write reported by the worker, not a running total.
	 */
	protected int sentBytes = 0;
	protected int receiveCount = 0;
	protected int sendCount = 0;
	protected int errorCount = 0;
	protected int retryCount = 0;
	protected boolean stopped = false;

	private AddressRotator reconnector = null;


	/**
	 * 启动工作线程。<br>
	 * @param netInfo 网络信息。<br>
	 */
	private void startWorker(NetworkInfo2 netInfo) {
		// Reuses the one worker created in connect(): each call starts a new thread running that
		// same worker with the given address. It also clears stopped, so a later failure may lead
		// to another reconnect.
		if(null != worker) {
			if(null != netInfo) {
				stopped = false;
				worker.setNetworkInfo(netInfo);
				String name = null;
				if(netInfo.name != null) {
					name = "Thread-(" + netInfo.name + ")";
				} else {
					name = "Thread-(" + netInfo.ip + "," + netInfo.port + ")";
				}
				Thread thread = new Thread(worker, name);
				thread.start();
			}
		}
	}

	/**
	 * 关闭工作线程。<br>
	 */
	private void closeWorker() {
		if(null != worker) {
			worker.close();
		}
	}



	/**
	 * 发送数据到服务端。<br>
	 * @param packet 数据包。<br>
	 * @return 发送状态。<br>
	 */
	public final SendResult send(Packet packet) {
		// The counters are cleared here and again in send(byte[]). After one successful write,
		// sendCount is 1 through onSendStatistics().
		sendCount = 0;
		errorCount = 0;
		SendResult result = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		DataOutputStream dStream = new DataOutputStream(bStream);
		try {
			// The whole packet is serialized into memory first. An IOException from writeTo means
			// nothing reached the worker, and the result is SEND_ERROR.
			packet.writeTo(dStream);
			result = send(bStream.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			Logger2.errorLogger.warn("ConnectionControl", e.getMessage() + "");
			result = SendResult.SEND_ERROR;
		}
		try {
			dStream.close();
			bStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发送数据到服务端。<br>
	 * 发送的字符用平台默认编码获取Bytes。<br>
	 * @param msg 要发送的消息。<br>
	 * @return 发送状态。<br>
	 */
	public final SendResult send(String msg) {
		return (null != msg) ? send(msg.getBytes()) : SendResult.SEND_ERROR;
	}

	/**
	 * 发送数据到服务端。<br>
	 * @param datas 数据字节。<br>
	 * @return 发送状态。<br>
	 */
	public final SendResult send(byte[] datas) {
		sendCount = 0;
		errorCount = 0;
		if(firstSend) {
			firstSend = false;
			firstPacket = datas;
		}
		lastPacket = datas;
		// worker is set only by connect(), so connect() must run before any send.
		return worker.send(datas);
	}

	/**
	 * 新建连接线程，创建并执行后台工作线程。<br>
	 */
	public final void connect() {

		RequestConfig config = createConfig();
		String[] ips = config.ips;
		String[] ports = config.ports;
		int startIndex = config.startIndex;
		int ipSize = config.retryLimit;
		boolean encrypt = config.encrypt;
		boolean cyclic = config.cyclic;
		boolean keepConnection = config.keepConnection;
		boolean vibrate = config.vibrate;

		stopped = false;
		// ipSize holds the config's retry limit, which becomes the number of reconnects the
		// rotator allows for each address.
		reconnector = new AddressRotator(getAddresses(), ips, ports, startIndex, cyclic, ipSize);
		reconnector.setListener(this);
		NetworkInfo2 info = reconnector.current();
		worker = new ConnectionWorker(this, info, encrypt, keepConnection);

		startWorker(info);
		
		// Returns once the worker's first connection attempt has ended, whether it succeeded or
		// not.
		worker.waitForConnect();
	}


	@Override
	public final void onSendStatistics(int length) {
		sentBytes = length;
		sendCount++;
	}
	
	/**
	 * 连接中断回调方法。<br>
	 */
	@Override
	public void onConnectionInterrupted2(ConnectionStage stage, Throwable e) {}
	
	@Override
	public void onConnecting2(NetworkInfo2 netInfo) {
		// Fires for each socket attempt with a non-empty host and port, so onStarted() can run
		// once for every address tried.
		onStarted();
	}
	
	/**
	 * 收到服务器响应时的逻辑处理方法。<br>
	 * @param stream TCP连接的输入流。<br>
	 * @return 解析是否成功。<br>
	 */
	@Override
	public final boolean onResponse2(DataInputStream stream) {
		return parseResponse(stream);
	}

	@Override
	public void onConnected2(NetworkInfo2 netInfo) {}
	
	/**
	 * 服务端发来数据后接收出错时回调。<br>
	 * @param exceptionMsg 异常消息文本。<br>
	 */
	@Override
	public void onReceiverFailed2(String exceptionMsg) {}
	
	/**
	 * IP重连检查完成后回调。<br>
	 * @param reconnect 重连检查的结果。<br>
	 */
	public void onReconnectFlag(boolean reconnect){}
	/**
	 * 接收线程终止时回调。<br>
	 * @param terminatedMsg 线程终止的通知文本。<br>
	 */
	@Override
	public void onThreadTerminated2(String terminatedMsg) {}


	/**
	 * 检查IP地址重连时回调的方法，切换到下一个IP地址并通知检查结果。<br>
	 */
	@Override
	public final void checkReconnection2() {
		// The flag is true whenever a reconnect or the give-up callback was issued. It is false
		// when canReconnect() refused, for example after stop(), or when the list is not cyclic.
		boolean advance = reconnector.advance();
		onReconnectFlag(advance);
	}


	/**
	 * 解析接收结果，子类必须重写实现具体的解析工作。<br>
	 * 解析接收到的网络流，子类必须重写这个方法，并实现具体的数据解析工作。<br>
	 * 这个方法并不一定要创建新线程，当前的接收线程已经处在新线程中执行工作。<br>
	 * @param stream TCP连接的输入流，请直接解析这个输入流来获得返回数据。<br>
	 * @return 收到的数据是否有效，有效返回true，无效返回false，同时会调用onReceiverFailed()。<br>
	 */
	public abstract boolean parseResponse(DataInputStream stream);
	/**
	 * 所有地址都试过后回调。<br>
	 */
	@Override
	public void onAllAddressesFailed() {
		System.out.println("ffffffffffffff");
		onGiveUp();
	}

	/**
	 * IP重连跳过时回调。<br>
	 */
	@Override
	public void onReconnectSkipped() {}

	/**
	 * 是否可以重连的回调。<br>
	 * @return 是否可以重新连接。<br>
	 */
	@Override
	public final boolean canReconnect() {
		return null != worker && !stopped;
	}

	
	/**
	 * 重连到服务器上。<br>
	 * 重连方法不同于connect()可以多次被调用，当然这也不表示可以多次并行调用此方法。<br>
	 * @param netInfo 需要使用的网络信息。<br>
	 */
	@Override
	public void onReconnect2(NetworkInfo2 netInfo) {
		startWorker(netInfo);
	}


	/**
	 * 强行关闭并销毁连接。
	 */
	public final void stop() {
		// Must come before closeWorker(). The worker thread's exit calls checkReconnection2(),
		// canReconnect() then returns false, and so no new thread is started.
		stopped = true;
		closeWorker();
	}	


	/**
	 * 重新连接服务器。内部会断开当前连接。
	 * reconnect()方法与connect()方法不同，它不像connect()那样禁止被多次调用。
	 */
	public void reconnect() {
		// Only closes the socket. The new connection comes from the worker thread's exit path,
		// which calls checkReconnection2() and, unless stopped, reconnects to the current or the
		// next address.
		closeWorker();
	}
	/**
	 * 工作线程存在时重新连接服务器。
	 */
	public final void restart() {
		if(null != worker) {
			reconnect();
		}
	}

	/**
	 * 获取已发送的字节数。<br>
	 * @return 已发送的字节数。<br>
	 */
	public final int getSentBytes() {
		return sentBytes;
	}

	/**
	 * 获取发送计数。<br>
	 * @return 发送计数。<br>
	 */
	public final int getSendCount() {
		return sendCount;
	}

	/**
	 * 获取接收次数。<br>
	 * @return 接收次数。<br>
	 */
	public final int getReceiveCount() {
		return receiveCount;
	}

	/**
	 * 获取出错次数。<br>
	 * @return 出错次数。<br>
	 */
	public final int getErrorCount() {
		return errorCount;
	}

	/**
	 * 获取重试次数。<br>
	 * @return 重试次数。<br>
	 */
	public final int getRetryCount() {
		return retryCount;
	}

	/**
	 * 当前连接服务器状态。<br>
	 * @return 是否连接到服务器。<br>
	 */
	public final boolean isConnected() {
		return null != worker ? worker.isConnected() : false;
	}

	/**
	 * 连接工作线程是否尚未创建。<br>
	 * @return 是否为null空闲状态。<br>
	 */
	public final boolean isIdle() {
		return null == worker;
	}

	/**
	 * 当前连接服务器的地址。<br>
	 * @return ip地址。<br>
	 */
	public final String getHost() {
		return null != worker ? worker.getNetworkInfo().ip : null;
	}

	/**
	 * 当前连接服务器的端口。<br>
	 * @return 端口。<br>
	 */
	public final String getPort() {
		// Falls back to a fixed port string when no worker exists, while getHost() returns null in
		// that case.
		return null != worker ? worker.getNetworkInfo().port : "8005";
	}

	/**
	 * 重置(清空)连接管理器内统计的接收计数。<br>
	 */
	public final void resetStats() {
		sentBytes = 0;
		sendCount = 0;
		receiveCount = 0;
		errorCount = 0;
		retryCount = 0;
	}

	/**
	 * 调用外部的IP地址排序，并为重连IP地址做排序准备。<br>
	 * 因为任何的IP重连都有本方法参与排序的，所有将重新设置IP索引。<br>
	 */
	@Override
	public final void sortAddresses() {
		if(null != reconnector) {
			// Runs on the worker thread after a successful connect. The connected address moves to
			// the front and all counters are cleared, so the next advance() starts with that
			// address again.
			reconnector.rotate(); //重新排序。
			onAddressesChanged(reconnector.getHosts(), reconnector.getPorts());
		} else {
			// Without a rotator, subclasses still get the callback, with empty lists.
			onAddressesChanged(new String[0], new String[0]);
		}
	}

	/**
	 * IP排序任务完成后回调的方法。<br>
	 * @param ips 排序好的ip地址列表。<br>
	 * @param ports 相应的端口列表。<br>
	 */
	public void onAddressesChanged(String[] ips, String[] ports){};
	

}
