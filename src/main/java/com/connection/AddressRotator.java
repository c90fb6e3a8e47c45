/*
 * Keeps an ordered list of host, port and name entries and decides which entry each reconnect
 * request should use. advance() first asks its ReconnectCallback whether reconnecting is allowed.
 * It then does one of three things: it reports a skip for a non-cyclic list, reconnects to the
 * current entry, or moves on once that entry has used its retry limit. When every entry is used
 * up, it reports that all of them failed. After a successful connection, rotate() makes the
 * connected entry the first one and clears every counter.
 */
package com.connection;

import app.log.Logger2;

import java.util.Arrays;

/**
 * 地址重连器。<br>
 * 用于管理重连IP地址同时处理IP列表的安排细节。<br>
 */
public final class AddressRotator {
	private String[] hosts;
	private String[] ports;
	private String[] names;
	private int index = 0;
	//每个IP已尝试连接的次数。
	private int[] attempts;
	private int retryLimit = 0;
	private int count = 0;
	private boolean cyclic = false;
	private ReconnectCallback listener = null;

	/**
	 * Only the first min(hosts, ports) entries are used. A startIndex at or beyond that count
	 * restarts at 0. A missing or short names array is padded with a fixed default name, so every
	 * used index has a name.
	 */
	public AddressRotator(String[] names, String[] hosts, String[] ports, int startIndex, boolean canRetry, int maxRetry){
		this.hosts = hosts;
		this.ports = ports;
		this.index = startIndex;
		this.retryLimit = maxRetry;
		this.cyclic = canRetry;

		//以IP或者端口较少的为准。
		count = Math.min(hosts.length, ports.length);
		if(index >= count) {
			index = 0;
		}
		if(null == names) {
			names = new String[count];
			Arrays.fill(names, "ZSCF-Network");
		} else if(names.length < count) {
			String[] nnames = new String[count];
			Arrays.fill(nnames, "ZSCF-Network");
			System.arraycopy(names, 0, nnames, 0, names.length);
			names = nnames;
		}
		this.names = names;

		attempts = new int[count];
		Arrays.fill(attempts, 0);
	}
	/**
	 * 设置IP重连回调。<br>
	 * 回调是可选项，如需要监听IP重连情况可以设置此回调。<br>
	 * @param listener 重连回调。<br>
	 */
	public final void setListener(ReconnectCallback listener) {
		this.listener = listener;
	}
	/**
	 * 转换到下一个IP。<br>
	 * @return 是否已处理重连。<br>
	 */
	public final boolean advance() {
		boolean advanced = false;
		if(null != listener && listener.canReconnect()) {
			if(!cyclic) {
				listener.onReconnectSkipped();
			} else {
				NetworkInfo2 netInfo;
				if(!cyclic) {
					netInfo = current();
				} else {
					if(!cyclic) {
						advanced = true;
					} else if(index < count) {
						// The counter covers only reconnects issued here, not the first connection
						// made from current() in ConnectionBase.connect(). Example with two
						// entries, retryLimit 1 and start 0: the first call reconnects entry 0 and
						// the second moves to entry 1. The third call leaves index at 2 and
						// reports that all failed, as does every later call.
						if(attempts[index] < retryLimit) {
							advanced = true;
						} else {
							index++;
							if( index < count ) { // 前一个IP的尝试次数已经达到指定次数，就取下一个IP。
								advanced = true;
							}
						}
					}

					if(advanced) {
						attempts[index]++;
						netInfo = current();
					} else {
						Logger2.errorLogger.debug("NetworkReconnection", "所有的IP均已经轮循一遍了，每个IP允许重复连接次数："+retryLimit+"，共有"+count+"个ip。");
						netInfo = null;
					}
				}

				if(null != netInfo) {
					listener.onReconnect2(netInfo);
				} else {
					listener.onAllAddressesFailed();
				}
				advanced = true;
			}
		}
		return advanced;
	}

	/**
	 * 获取当前使用的IP地址端口。<br>
	 * @return 实体IP信息封装类，在方法内创建。<br>
	 */
	public final NetworkInfo2 current(){
		NetworkInfo2 info = new NetworkInfo2();
		if(hosts.length > index) {
			info.ip = hosts[index];
		}
		if(ports.length > index) {
			info.port = ports[index];
		}
		if(names.length > index) {
			info.name = names[index];
		}
		return info;
	}

	/**
	 * 将当前索引的IP轮转到列表首位，端口和名称也对应更新，并重置尝试次数。<br>
	 */
	public final void rotate() {
		int tmpIndex = index;
		String[] hs = new String[count];
		String[] ps = new String[count];
		String[] ns = new String[count];
		// Copies count entries starting at index and wrapping around. For example, [a,b,c] with
		// index 2 becomes [c,a,b]. Entries beyond count are dropped.
		for(int i=0; i<count; i++) {
			hs[i] = hosts[tmpIndex];
			ps[i] = ports[tmpIndex];
			ns[i] = names[tmpIndex];
			tmpIndex++;
			if(tmpIndex >= count) {
				tmpIndex = 0;
			}
		}

		hosts = hs;
		ports = ps;
		names = ns;
		index = 0;
		Arrays.fill(attempts, 0);
	}

	/**
	 * 获取重排序后的IP地址。
	 * @return ip地址列表。
	 */
	public final String[] getHosts() {
		return hosts;
	}
	/**
	 * 获取重排序后的IP地址端口。
	 * @return ip地址端口列表。
	 */
	public final String[] getPorts() {
		return ports;
	}
}
