package com.lorsaren.fragment;

/**
 * eventData may be any object, so receivers must check its type against eventType.
 */
public interface FragmentEventListener
{
	/**
	 * 处理接收到的事件。
	 * 
	 * @param eventType 事件类型。
	 * @param eventData 事件的数据。
	 */
	public void onEvent(int eventType, Object eventData);
}
