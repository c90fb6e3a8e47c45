package com.brivelio.render.message;

/** The auth server's answer to a password change or a registration: code ("0" is success) and text. */
public final class ReplyMessage {
	public String code;
	public String text;
}
