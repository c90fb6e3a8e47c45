package com.connection;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 可写出接口。实现此接口的类可以将自己的内容写出到输出流。<br>
 */
public interface Writable {
	/**
	 * 将对象数据写入到网络输出流里。<br>
	 * 这个方法与readFrom正好是一对反向方法，可通过这对方法实现与服务器端数据交换。<br>
	 */
	public void writeTo(DataOutputStream stream) throws IOException;
}
