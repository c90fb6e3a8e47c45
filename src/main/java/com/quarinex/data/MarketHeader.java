/*
 * Wraps the MarketCode that heads a market list answer.
 */
package com.quarinex.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Head of a market list answer (ids 1006, 1007): the market, 8 bytes. */
public final class MarketHeader {
	public MarketCode market = new MarketCode();

	public void read(DataInputStream in) {
		try {
			market.read(in);
		} catch (IOException ex) {
			// I/O failures are rethrown unchecked, so callers of read need no throws clause.
			throw new RuntimeException(ex);
		}
	}

	public void writeTo(DataOutputStream out) throws IOException {
		market.writeTo(out);
	}

	public int getHeaderSize() {
		// Fixed at four shorts of MarketCode, 2 bytes each.
		return 8;
	}
}
