package com.trading;

/**
 * One row of the raw address lists that StudXmlHandler reads: a server of raw/ipport.xml (type,
 * name, ip, port, label) or a company of raw/stud.xml (name, code, exchange = its place). Absent
 * attributes read "".
 */
public final class AddressInfo {

	public String name = "";
	public String code = "";
	public String exchange = "";
	String type = "";
	String ip = "";
	String port = "";
	String label = "";

	public final String getName() {
		return this.name;
	}

	public final String getType() {
		return this.type;
	}

	public final String getIp() {
		return this.ip;
	}

	public final String getPort() {
		return this.port;
	}

	/** ip:port */
	public final String getAddress() {
		return this.ip + ":" + this.port;
	}

	public final String getServerName() {
		return this.name;
	}

	/** The label, or the name when the row has none. */
	public final String getLabel() {
		return this.label.length() > 0 ? this.label : this.name;
	}
}
