package com.connection;

/**
 * 地址重连回调接口。<br>
 * 在IP不可用的时候，AddressRotator.advance()通过本接口切换到下一可用IP进行重连。<br>
 */
public interface ReconnectCallback {
	
	/**
	 * 重连到服务器上。<br>
	 * 重连方法不同于connect()可以多次被调用，当然这也不表示可以多次并行调用此方法。<br>
	 * @param netInfo 需要使用的网络信息。<br>
	 */
	public void onReconnect2(NetworkInfo2 netInfo);

	/**
	 * 所有地址都试过后回调。<br>
	 */
	public void onAllAddressesFailed();

	/**
	 * IP重连跳过时回调。<br>
	 */
	public void onReconnectSkipped();

	/**
	 * 是否可以重连的回调。<br>
	 * @return 是否可以重新连接。<br>
	 */
	public boolean canReconnect();

}
