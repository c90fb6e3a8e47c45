/*
 * Holds one server address as host, port and an optional name, and compares instances by all three
 * fields.
 */
package com.connection;

import java.util.Objects;

/**
 * 网络数据交互信息。<br>
 * 用于封装需要的IP信息。<br>
 */
public final class NetworkInfo2 {
	public String ip;

	public String port;
	/**
	 * 名称。<br>
	 * 此属性是可选的，可以不存在。<br>
	 */
	public String name;

	@Override
	@SuppressWarnings("PMD.InstanceofChecksShouldBePrecededByNullCheck")
	public final boolean equals(Object obj){
		// A null argument, an argument of another type, or a null ip or port is caught here, and
		// the result falls back to identity comparison.
		try {
			NetworkInfo2 netInfo2 = (NetworkInfo2) obj;
			if(ip.equals(netInfo2.ip) && port.equals(netInfo2.port) && Objects.equals(name, netInfo2.name)) {
				return true;
			}
		} catch (ClassCastException e) {
			System.out.println(e);
		} catch (NullPointerException e) {
			System.out.println(e);
		}
		return super.equals(obj);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(ip, port, name);
	}

	@Override
	public final String toString() {
		return "["+name +"，"+ ip +"，"+ port+"]";
	}

}
