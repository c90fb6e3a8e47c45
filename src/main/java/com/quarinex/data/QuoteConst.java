package com.quarinex.data;

/** Fixed sizes of the byte fields a quote keeps. */
public final class QuoteConst {
	public static final int CODE_BYTES_LENGTH = 12;
	public static final int EXT_BYTES_LENGTH = 12;
	public static final int COMMODITY_BYTES_LENGTH = 20;

	private QuoteConst() {
	}
}
