package com.connection;

/**
 * 网络通信阶段。<br>
 */
public enum ConnectionStage {
	/** 数据发送阶段。 */
	SEND,
	/** 数据接收阶段。 */
	RECEVIER
}
