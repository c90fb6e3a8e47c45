package com.quarinex.data;

import java.util.LinkedList;

/** A page of pushed messages (MessageItem) and the total the server holds. */
public final class MessageList {
	public LinkedList items = new LinkedList();
	public int total;
}
