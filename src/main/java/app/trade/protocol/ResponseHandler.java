/*
 * Contract for objects that receive quote replies as bytes with a header, plus flush and release.
 */
package app.trade.protocol;

import com.quarinex.data.JQuoteClientHead;

/**
 * 响应处理器
 */
public interface ResponseHandler {
	
	public boolean isActive();
	/**
	 * 处理行情返回
	 */
	public boolean onMessage(byte[] msg, JQuoteClientHead head);
	
	/**
	 * 刷新请求
	 */
	public void flush();
	
	public void release();
}
