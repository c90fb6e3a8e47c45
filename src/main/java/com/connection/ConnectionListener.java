package com.connection;

import java.io.DataInputStream;

/**
 * 网络交互流程中事件监听器。<br>
 * 实现此接口的监听器需要登记到连接工作线程（ConnectionWorker）中才能生效。<br>
 */
public interface ConnectionListener {
	/**
	 * 网络发送数据统计回调方法。<br>
	 * @param length 已发送的字节数。<br>
	 */
	public void onSendStatistics(int length);

	/**
	 * 网络连接中断时回调。<br>
	 */
	public void onConnectionInterrupted2(ConnectionStage stage, Throwable e);
	
	/**
	 * 开始连接到服务器。<br>
	 * @param netInfo 网络信息。<br>
	 */
	public void onConnecting2(NetworkInfo2 netInfo);	
	
	/**
	 * 收到服务器响应时的逻辑处理方法。<br>
	 * 返回false时会回调onReceiverFailed2()。<br>
	 * @param stream TCP连接的输入流。<br>
	 * @return 解析是否成功。<br>
	 */
	public boolean onResponse2(DataInputStream stream);
	
	/**
	 * 本IP连接成功，开始下一步处理。<br>
	 * @param netInfo 网络信息。<br>
	 */
	public void onConnected2(NetworkInfo2 netInfo);

	/**
	 * 服务端发来数据后接收出错时回调。<br>
	 * @param exceptionMsg 异常消息文本。<br>
	 */
	public void onReceiverFailed2(String exceptionMsg);
		
	/**
	 * 接收线程终止时回调。<br>
	 * @param terminatedMsg 线程终止的通知文本。<br>
	 */
	public void onThreadTerminated2(String terminatedMsg);

	/**
	 * IP排序回调。<br>
	 */
	public void sortAddresses();

	
	/**
	 * 检查IP地址重连时回调的方法。<br>
	 */
	public void checkReconnection2();
}
