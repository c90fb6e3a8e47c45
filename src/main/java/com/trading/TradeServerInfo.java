/*
 * Describes a trading server by its display name, its pinyin search keys, and its address and
 * port, both kept as text. The name and search fields live in ServerInfoBase.
 */
package com.trading;

public final class TradeServerInfo extends ServerInfoBase {

	private String serverIP;

	private String serverPort;

	// 构造函数
	public TradeServerInfo() {

		// A blank instance starts with empty address and port strings, not null.
		this.serverIP = "";
		this.serverPort = "";
	}

	public TradeServerInfo(String name, String address, String port,
			String pinyinAll, String pinyinFirst, char[][] introAbbrs) {

		super(name, pinyinAll, pinyinFirst, introAbbrs);
		this.serverIP = address;
		this.serverPort = port;
	}

	// getters
	public final String getServerIP() {

		return this.serverIP;
	}

	public final String getServerPort() {

		return this.serverPort;
	}

	/**
	 * 复制一个TradeServerInfo中的数据到自身
	 * 
	 * @param tsi
	 */
	public final void copyFrom(TradeServerInfo tsi) {

		// Fields are assigned, not cloned, so mutable values such as the initials and
		// abbreviations objects become shared with tsi.
		this.name = tsi.name;
		this.pinyin = tsi.pinyin;
		this.initials = tsi.initials;
		this.abbreviations = tsi.abbreviations;
		this.serverIP = tsi.serverIP;
		this.serverPort = tsi.serverPort;
	}

	// setters
	public final void setServerIP(String serverIP) {

		this.serverIP = serverIP;
	}

	public final void setServerPort(String serverPort) {

		this.serverPort = serverPort;
	}

	public final String toString() {

		StringBuilder strb = new StringBuilder();
		// Prints only the name, address, port and pinyin; the initials and abbreviations are left
		// out.
		strb.append("TradeServerInfo [serverName=").append(this.name);
		strb.append(", serverIP=").append(this.serverIP);
		strb.append(", serverPort=").append(this.serverPort);
		strb.append(", py=").append(this.pinyin).append("]");

		return strb.toString();
	}

}
