package com.trading;

/**
 * A searchable entry (trade server, company contact): its name and code with the pinyin of the
 * name for search by letters.
 */
public class ServerInfoBase {

	public String name = "";
	public String code = "";
	/** pinyin syllables of the text, one per character, separated by spaces (CodeUtils.getPinyin) */
	public String pinyin = "";
	/** first letter of each syllable */
	public String initials = "";
	/** every possible first letter of each character (CodeUtils.getInitials) */
	public char[][] abbreviations;

	public ServerInfoBase() {
	}

	public ServerInfoBase(String name, String pinyin, String initials, char[][] abbreviations) {
		this.name = name;
		this.pinyin = pinyin;
		this.initials = initials;
		this.abbreviations = abbreviations;
	}
}
