package com.quarinex.data;

/** The push account and notice part of the auth reply (all text as the server sends it). */
public final class PushAccount {
	public String mode;
	public String enabled;
	public String message;
	public String result;
	public String version;
	public String pending;
	public String channel;
	public String account;
	public String token;
}
