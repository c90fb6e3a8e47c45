package com.quarinex.data;

/** A message from the auth server or the pushed-message list. */
public final class MessageItem {
	public String id;
	public String title;
	public String text;
	public String time;
}
