package com.quarinex.data;

import app.crypto.PushHelper;
import com.connection.Writable;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Common header fields. encode is written before connId, not in declaration order.
 * JQuoteClientHead.read parses them in this same order.
 */
public final class ClientPubHead implements Writable {
	public short iType;
	public int iID;
	public int connId;
	public byte encode = 0;
	public int serverTime;

	@Override
	public void writeTo(DataOutputStream ostream){
		try {
			ostream.writeShort(iType);
			ostream.writeInt(iID);
			ostream.writeByte(encode);
			ostream.writeInt(connId);
			ostream.writeInt(serverTime);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		StringBuffer sb =new StringBuffer();
		sb.append("{[ClientPubHead] iType=").append(iType);
		sb.append(", iID=").append(iID);
		sb.append(", server_time=").append(PushHelper.formatTime(serverTime));
		sb.append(", conn_id=").append(connId);
		sb.append(", encode=").append(encode).append("}");
		return sb.toString();
	}
}
