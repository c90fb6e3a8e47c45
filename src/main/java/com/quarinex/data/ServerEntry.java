package com.quarinex.data;

/** A quote, trade or news server from the auth reply; numbers are kept as the text sent. */
public final class ServerEntry {
	public String ip;
	public String port;
	public String backupPort;
	public String name;
	public String code;
	/** QT quote, TD trade, NS news */
	public String type;
	public String group;
	public String successCount;
	public String totalCount;
	public String message;
}
