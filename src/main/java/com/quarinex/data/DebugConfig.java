package com.quarinex.data;

/**
 * Quote protocol settings shared by the reader and the writer of every record. version selects
 * the record format: up to 2 the old snapshot records (QuoteRecordA/B, QuoteDelta), above 2 the
 * NewTrendPush records.
 */
public final class DebugConfig {
	public static final byte PROTOCOL_VERSION = 3;
	/** protocol version in use; the server's answer can lower it (updateVersion) */
	public static int version = PROTOCOL_VERSION;
	/** bytes of a symbol code on the wire (Commodity is 2 + codeLength) */
	public static int codeLength = 12;
	/** bytes of the user name and of the key in ClientAuth */
	public static final int KEY_LENGTH = 20;

	private DebugConfig() {
	}

	/** Takes the version the server speaks, as its head gave it. */
	public static void updateVersion(byte serverVersion) {
		version = serverVersion;
	}
}
