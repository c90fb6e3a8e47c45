/*
 * Base class for messages exchanged with the server: subclasses supply writeTo() for sending and
 * may override the empty readFrom() to fill themselves from a response.
 */
package com.connection;

import com.quarinex.data.JQuoteClientHead;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 数据通信网络包的公共父类。<br>
 * 本类的子类是异步发送的消息的数据类型，它们是一对一的关系。<br>
 * 可看做是一次网络通信请求对应的实体对象，数据的封装和解析就是把package与Object实体对象的相互转换。<br>
 */
public abstract class Packet implements Writable {
	/**
	 * 包头对象。<br>
	 */
	public JQuoteClientHead header;

	/**
	 * 默认优先级。<br>
	 * @return 优先级的数字。<br>
	 */
	public int getPriority() {
		return 15;
	}

	/**
	 * 将网络输入流的数据填充到本对象实例，以便于使用此对象。<br>
	 * @throws IOException 
	 */
	public void readFrom(DataInputStream stream) throws IOException {}

	@Override
	public String toString() {
		// Falls back to the class name when no header is set.
		return header!=null ? header.toString() : this.getClass().getName()+":null";
	}
}
