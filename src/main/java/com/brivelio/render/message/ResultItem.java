package com.brivelio.render.message;

/** A flag code of the auth reply's session data. */
public final class ResultItem {
	public String code;
}
