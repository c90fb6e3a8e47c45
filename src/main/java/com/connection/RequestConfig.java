package com.connection;

/**
 * 连接配置：ConnectionBase.createConfig()的结果，connect()按它建立连接。<br>
 */
public class RequestConfig {
	/** 服务器地址列表。 */
	public String[] ips = new String[0];
	/** 与地址一一对应的端口列表。 */
	public String[] ports = new String[0];
	/** 首先连接的地址下标。 */
	public int startIndex = 0;
	/** 每个地址的重连次数，用完后换下一个地址。 */
	public int retryLimit = 0;
	/** 发送前是否加密数据。 */
	public boolean encrypt = false;
	/** 连接失败时是否轮换地址重连。 */
	public boolean cyclic = false;
	/** 是否保持连接。 */
	public boolean keepConnection = false;
	/** 连接状态变化时是否振动提示。 */
	public boolean vibrate = false;
}
