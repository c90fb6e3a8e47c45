package com.quarinex.data;

/** A pushed info row of the info database (info_type, info_id, title, content, create_time, type_name). */
public final class InfoRecord {
	/** 1 quote route, 2 message centre */
	public int infoType;
	public int infoId;
	public String title;
	public String content;
	public String createTime;
	public String typeName;

	public InfoRecord(int infoType, int infoId, String title, String content, String createTime, String typeName) {
		this.infoType = infoType;
		this.infoId = infoId;
		this.title = title;
		this.content = content;
		this.createTime = createTime;
		this.typeName = typeName;
	}

	/** From a push: its market and code go before the extra text in content. */
	public InfoRecord(int infoType, Integer infoId, String market, String name, String code, String typeName,
			String createTime, String extra) {
		this(infoType, infoId.intValue(), name, market + "," + code + (extra != null ? "," + extra : ""), createTime,
				typeName);
	}
}
