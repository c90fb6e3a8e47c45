package com.brivelio.render.data;

/** The client id of the quote login, sent with price warnings. */
public final class ClientInfo {
	public static int clientId;

	private ClientInfo() {
	}
}
