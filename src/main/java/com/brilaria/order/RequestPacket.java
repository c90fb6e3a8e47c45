/*
 * Builds one outgoing request as a single string of fields, each followed by the separator
 * character. buildRequest assembles the whole packet from a header, the caller's fields and five
 * trailing values, replacing any earlier packet; appendField then adds more fields at the end, and
 * getPacket returns the result.
 */
package com.brilaria.order;

import com.trading.TradeSettings;

public final class RequestPacket {
	private String requestCode;
	private String account;

	/**
	* Field separator character.
	*/
	private char separator = 1;

	private String separatorText = String.valueOf(separator);

	private String packet = new String();

	public String getPacket() {
		return packet;
	}

	public void setAccount(String count) {
		account = count;
	}

	/**
	 * The account set through setAccount before this call lands among the trailing values; if none
	 * was set, StringBuffer writes the text null.
	 */
	public void buildRequest(String issueCode, String requestCode, String[] ary) {
		this.requestCode = requestCode;
		StringBuffer strBuf = new StringBuffer();
		int fieldCount = ary.length;
		strBuf.append(issueCode);
		strBuf.append(this.separatorText);
		strBuf.append(requestCode);
		strBuf.append(this.separatorText);
		// five fixed fields are appended after the caller's fields
		strBuf.append(String.valueOf(fieldCount + 5));

		// With three caller fields, the count written just above is 8.
		strBuf.append(this.separatorText);
		strBuf.append("1");

		strBuf.append(this.separatorText);
		strBuf.append("utf_16_le");
		strBuf.append(this.separatorText);
		strBuf.append("version");
		strBuf.append(this.separatorText);
		strBuf.append("op_entrust_way");
		strBuf.append(this.separatorText);
		strBuf.append("branch_no");
		strBuf.append(this.separatorText);
		strBuf.append("QuoteLoginName");
		strBuf.append(this.separatorText);
		strBuf.append("mac_addr");
		strBuf.append(this.separatorText);

		for (int i = 0; i < fieldCount; i++) {
			strBuf.append(ary[i]);
			strBuf.append(this.separatorText);
		}
		strBuf.append("1.00").append(separatorText);
		strBuf.append("1").append(separatorText);
		strBuf.append(this.account).append(separatorText);
		// pendingCode and pendingOrder are read from TradeSettings at call time, so later changes
		// to them do not alter a packet already built.
		strBuf.append(TradeSettings.pendingCode).append(separatorText);
		strBuf.append(TradeSettings.pendingOrder).append(separatorText);
		this.packet = null;
		this.packet = strBuf.toString();
		System.out.print("\u53d1\u9001---" + issueCode + "--" + requestCode);
	}

	public boolean appendField(String field){
		// Appends to whatever buildRequest produced; a call before buildRequest starts from the
		// empty initial packet, and a later buildRequest discards appended fields.
		this.packet = new StringBuilder(this.packet).append(field)
				 .append(this.separatorText).toString();
		return true;
	}
}
