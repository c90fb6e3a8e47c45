package com.brilaria.order;

import java.util.ArrayList;

/**
 * An info (news) reply of the quote server: one or more blocks, every token followed by char 1.
 * A block is its field count, its row count, a reserved token, the field names, then the values
 * row by row. A page reply has the page block (InfoIndex, BeginPos, TotalCount) then the entries.
 */
public final class TextParser {

	private static final char SEPARATOR = 1;

	private final ArrayList<String[]> names = new ArrayList<String[]>();
	private final ArrayList<String[][]> values = new ArrayList<String[][]>();

	public TextParser(String text) {
		ArrayList<String> tokens = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == SEPARATOR) {
				tokens.add(text.substring(start, i));
				start = i + 1;
			}
		}
		if (start < text.length()) {
			tokens.add(text.substring(start));
		}
		int pos = 0;
		while (pos + 3 <= tokens.size()) {
			int fieldCount = toInt(tokens.get(pos));
			int rowCount = toInt(tokens.get(pos + 1));
			if (fieldCount <= 0 || pos + 3 + fieldCount > tokens.size()) {
				break;
			}
			pos += 3;
			String[] blockNames = tokens.subList(pos, pos + fieldCount).toArray(new String[fieldCount]);
			pos += fieldCount;
			rowCount = Math.max(0, Math.min(rowCount, (tokens.size() - pos) / fieldCount));
			String[][] rows = new String[rowCount][];
			for (int r = 0; r < rowCount; r++) {
				rows[r] = tokens.subList(pos, pos + fieldCount).toArray(new String[fieldCount]);
				pos += fieldCount;
			}
			this.names.add(blockNames);
			this.values.add(rows);
		}
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * The value of a field in a row of a block; a block past the last one reads the last. Gives
	 * "" when the reply has no such field or row.
	 */
	public final String getField(String key, int row, int block) {
		if (this.names.isEmpty()) {
			return "";
		}
		int b = Math.max(0, Math.min(block, this.names.size() - 1));
		String[] blockNames = this.names.get(b);
		String[][] rows = this.values.get(b);
		for (int i = 0; i < blockNames.length; i++) {
			if (blockNames[i].equals(key)) {
				return row >= 0 && row < rows.length ? rows[row][i] : "";
			}
		}
		return "";
	}

	/** The field in the first row of the first block. */
	public final String getField(String key) {
		return getField(key, 0, 0);
	}

	/** Rows of the last block: the entries of a page reply. */
	public final int getRecordCount() {
		return this.values.isEmpty() ? 0 : this.values.get(this.values.size() - 1).length;
	}
}
