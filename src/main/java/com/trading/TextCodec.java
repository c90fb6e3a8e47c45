package com.trading;

import android.util.Base64;

/**
 * Text form of bytes kept in the preferences (the saved-account list): Base64 without line breaks.
 */
public final class TextCodec {

	private TextCodec() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** The bytes of an encoded text; null or "" (nothing saved yet) gives an empty array. */
	public static byte[] decode(String text) {
		if (text == null || text.length() == 0) {
			return new byte[0];
		}
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
