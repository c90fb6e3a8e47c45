package com.trading;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Pinyin helpers for search by letters. A text's pinyin is one syllable per character, separated
 * by spaces: a Chinese character gives its (first) reading without tone, any other character
 * itself in lower case ("_" for white space). "沪铜1506" gives "hu tong 1 5 0 6".
 */
public final class CodeUtils {

	/** index of the last character that the latest successful matchInitials call reached */
	public static int matchIndex = -1;

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private static boolean isChinese(char c) {
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	/** The readings of a character; a non-Chinese character reads as itself. */
	private static String[] readings(char c) {
		if (Character.isWhitespace(c)) {
			return new String[] { "_" };
		}
		if (isChinese(c)) {
			try {
				String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
				if (all != null && all.length > 0) {
					return all;
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// the format above is a valid combination
			}
		}
		return new String[] { String.valueOf(Character.toLowerCase(c)) };
	}

	/** Whether the text holds a Chinese character. */
	public static boolean isChinese(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (isChinese(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static String getPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(readings(text.charAt(i))[0]);
		}
		return sb.toString();
	}

	/** Every distinct first letter of each character's readings. */
	public static char[][] getInitials(String text) {
		char[][] result = new char[text.length()][];
		for (int i = 0; i < text.length(); i++) {
			String[] all = readings(text.charAt(i));
			StringBuilder letters = new StringBuilder();
			for (int j = 0; j < all.length; j++) {
				char first = all[j].charAt(0);
				if (letters.indexOf(String.valueOf(first)) < 0) {
					letters.append(first);
				}
			}
			result[i] = letters.toString().toCharArray();
		}
		return result;
	}

	/** The first letter of each character, as getInitials gives them. */
	static String toInitials(char[][] initials) {
		StringBuilder sb = new StringBuilder();
		if (initials != null) {
			for (int i = 0; i < initials.length; i++) {
				if (initials[i].length > 0) {
					sb.append(initials[i][0]);
				}
			}
		}
		return sb.toString();
	}

	/** The index letter of a text: the upper-case first letter of its pinyin, or "#". */
	public static String getMarketType(String text) {
		if (text == null || text.length() == 0) {
			return "#";
		}
		char first = Character.toUpperCase(readings(text.charAt(0))[0].charAt(0));
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}

	/** A search keyword as letters: each Chinese character by its first letter, the rest lower case. */
	public static String toPinyinKey(String keyword) {
		if (keyword == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keyword.length(); i++) {
			char c = keyword.charAt(i);
			sb.append(isChinese(c) ? readings(c)[0].charAt(0) : Character.toLowerCase(c));
		}
		return sb.toString();
	}

	/**
	 * Whether key[keyIndex..] matches the syllables of pinyin from syllable on, each syllable taking
	 * a non-empty prefix of the rest of the key ("ht", "hut" and "hutong" all match "hu tong").
	 * On success matchIndex is the index of the last syllable used.
	 */
	public static boolean matchInitials(char[] key, int keyIndex, int syllable, String pinyin) {
		if (pinyin == null || key.length == 0) {
			return false;
		}
		ArrayList<String> syllables = new ArrayList<String>();
		for (String s : pinyin.split(" ")) {
			syllables.add(s);
		}
		return match(key, keyIndex, syllables, syllable);
	}

	private static boolean match(char[] key, int keyIndex, ArrayList<String> syllables, int syllable) {
		if (syllable >= syllables.size()) {
			return false;
		}
		String s = syllables.get(syllable);
		for (int length = 1; length <= s.length() && keyIndex + length <= key.length; length++) {
			if (key[keyIndex + length - 1] != s.charAt(length - 1)) {
				break;
			}
			if (keyIndex + length == key.length) {
				matchIndex = syllable;
				return true;
			}
			if (match(key, keyIndex + length, syllables, syllable + 1)) {
				return true;
			}
		}
		return false;
	}
}
