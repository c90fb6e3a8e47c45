package com.brilaria.session;

/**
 * One trade reply parsed into a table. The text has the form RequestPacket builds, every token
 * followed by char 1: branch, function number, column count, row count, charset, the column
 * names, then the values row by row. An error or message reply carries the columns error_no and
 * error_info.
 */
public final class ResponseMessage {

	private static final char SEPARATOR = 1;

	private final String text;
	private int funcNo = -1;
	private String[] columns = new String[0];
	private String[][] rows = new String[0][];

	public ResponseMessage(String body) {
		this.text = body == null ? "" : body;
		String[] tokens = split(this.text);
		if (tokens.length < 5) {
			return;
		}
		this.funcNo = toInt(tokens[1], -1);
		int columnCount = Math.max(0, toInt(tokens[2], 0));
		int rowCount = Math.max(0, toInt(tokens[3], 0));
		columnCount = Math.min(columnCount, tokens.length - 5);
		this.columns = new String[columnCount];
		System.arraycopy(tokens, 5, this.columns, 0, columnCount);
		int first = 5 + columnCount;
		if (columnCount > 0) {
			// a short reply keeps only its complete rows
			rowCount = Math.min(rowCount, (tokens.length - first) / columnCount);
		} else {
			rowCount = 0;
		}
		this.rows = new String[rowCount][columnCount];
		for (int r = 0; r < rowCount; r++) {
			System.arraycopy(tokens, first + r * columnCount, this.rows[r], 0, columnCount);
		}
	}

	/** Tokens each ended by the separator; text after the last separator is one more token. */
	private static String[] split(String s) {
		java.util.ArrayList<String> list = new java.util.ArrayList<String>();
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == SEPARATOR) {
				list.add(s.substring(start, i));
				start = i + 1;
			}
		}
		if (start < s.length()) {
			list.add(s.substring(start));
		}
		return list.toArray(new String[list.size()]);
	}

	private static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	private int indexOf(String column) {
		for (int i = 0; i < this.columns.length; i++) {
			if (this.columns[i].equals(column)) {
				return i;
			}
		}
		return -1;
	}

	/** The value of a column in a row, or null when the column or the row is absent. */
	public String getField(String column, int row) {
		int index = indexOf(column);
		if (index < 0 || row < 0 || row >= this.rows.length) {
			return null;
		}
		return this.rows[row][index];
	}

	public int getRowCount() {
		return this.rows.length;
	}

	public int getFieldCount() {
		return this.columns.length;
	}

	public int getFuncNo() {
		return this.funcNo;
	}

	/**
	 * Adds the column, empty in every row, when the reply lacks it, so that reading it gives ""
	 * rather than null. Returns whether the reply had it.
	 */
	public boolean checkColumn(String column) {
		if (indexOf(column) >= 0) {
			return true;
		}
		String[] widened = new String[this.columns.length + 1];
		System.arraycopy(this.columns, 0, widened, 0, this.columns.length);
		widened[this.columns.length] = column;
		this.columns = widened;
		for (int r = 0; r < this.rows.length; r++) {
			String[] row = new String[widened.length];
			System.arraycopy(this.rows[r], 0, row, 0, this.rows[r].length);
			row[widened.length - 1] = "";
			this.rows[r] = row;
		}
		return false;
	}

	/** A message reply: it carries error_no (zero for a plain function message). */
	public boolean hasError() {
		String code = getField("error_no", 0);
		return code != null && code.trim().length() > 0;
	}

	/** The message belongs to a known function, so its own handling applies. */
	public boolean hasFuncMessage() {
		return hasError() && this.funcNo > 0;
	}

	public int getErrorCode() {
		String code = getField("error_no", 0);
		return code == null ? 0 : toInt(code, -1);
	}

	public String getErrorText() {
		String info = getField("error_info", 0);
		return info == null ? "" : info;
	}

	/** A message reply with a non-zero error number. */
	public boolean isFailed() {
		return hasError() && getErrorCode() != 0;
	}

	public boolean hasData() {
		return !isFailed() && this.rows.length > 0;
	}

	public String toString() {
		return "ResponseMessage[func=" + this.funcNo + ", columns=" + this.columns.length + ", rows="
				+ this.rows.length + "] " + this.text.replace(SEPARATOR, '|');
	}
}
