package com.quarinex.data;

/** The text body of a JSON answer. */
public final class JsonText {
	public String text;
}
