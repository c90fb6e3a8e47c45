package com.connection;

/**
 * 发送状态枚举类型。<br>
 * 向服务端发送数据时的状态，是否服务正常都是通过本类的示值表示。
 */
public enum SendResult {

	/** 网络写入数据（网络发送）成功。*/
	SEND_OK,
	/** 发送过程出现异常（需进一步获取错误信息）。*/
	SEND_ERROR,
	/** 数据包为null。*/
	SEND_DATA_NULL,
	/** 当前方网络连接状态未准备就绪就发送数据。*/
	SEND_NETWORK_STATE_ERR,
	/** 输出通道为null。错误在未连接网络成功就调用发送数据导致。*/
	SEND_OUTPUT_NULL_ERR
}
