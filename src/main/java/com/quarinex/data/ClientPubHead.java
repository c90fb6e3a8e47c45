/*
 * Writes the 15-byte common header (short, int, byte, int, int) that JQuoteClientHead embeds after
 * its own fields.
 */
package com.quarinex.data;

import app.crypto.PushHelper;
import com.connection.Writable;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Common header fields. encode is written before sessionId, not in declaration order.
 * JQuoteClientHead.read parses them in this same order.
 */
public final class ClientPubHead implements Writable {
	public short type;
	public int requestId;
	public int sessionId;
	public byte encode = 0;
	/**
	 * serverTime is sent as a raw int; only toString formats it, through PushHelper.formatTime.
	 */
	public int serverTime;

	@Override
	public void writeTo(DataOutputStream ostream){
		// An IOException is only printed, so the caller carries on even if just part of the header
		// went out.
		try {
			ostream.writeShort(type);
			ostream.writeInt(requestId);
			ostream.writeByte(encode);
			ostream.writeInt(sessionId);
			ostream.writeInt(serverTime);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		StringBuffer sb =new StringBuffer();
		sb.append("{[ClientPubHead] iType=").append(type);
		sb.append(", iID=").append(requestId);
		sb.append(", server_time=").append(PushHelper.formatTime(serverTime));
		sb.append(", conn_id=").append(sessionId);
		sb.append(", encode=").append(encode).append("}");
		return sb.toString();
	}
}
