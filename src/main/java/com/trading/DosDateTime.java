package com.trading;

import com.quarinex.data.QuoteSettings;

public final class DosDateTime {
	public int year;

	public int month;

	public int day;

	public int hour;

	public int minute;

	public int second;

	/**
	 * 从给定数字的左边填充0
	 * 
	 * @param val
	 *            待处理数字
	 * @param n5Length
	 *            填充后的长度
	 * @return 填充后的字符串
	 */
	public static String padZero(int val, int n5Length) {
		// Left-pads with zeros, e.g. padZero(7, 2) gives "07"; a value already at least n5Length
		// characters long, counting a minus sign, comes back unchanged.
		String str = String.valueOf(val);
		int n5DigitsReal = str.length();

		StringBuilder sbZeros;

		if (n5DigitsReal < n5Length) {
			sbZeros = new StringBuilder();
			for (int i = 0; i < n5Length - n5DigitsReal; i++) {
				sbZeros.append("0");
			}

			str = sbZeros.append(str).toString();
		}

		return str;
	}

	public final String formatDate(boolean useLongFormat) {
		StringBuffer sb = new StringBuffer();
		// Month 3 and day 5 give "0305", with the four-digit year put in front when useLongFormat
		// is set.
		if (useLongFormat) {
			sb.append(padZero(this.year, 4));
		}

		sb.append(padZero(this.month, 2));
		sb.append(padZero(this.day, 2));

		return sb.toString();
	}

	public final void setDefault() {

		this.decodeDosTime(QuoteSettings.serverTime);
	}

	public final void decodeDosTime(long dos_time) {
		// Bit layout from low to high: seconds in 6 bits, minutes in 6, hours in 5 from bit 12,
		// day in 5 from bit 17, month in 4 from bit 22, and years since 1980 in 6 bits from bit
		// 26.
		this.second = (int) dos_time & 0X3F;
		this.minute = (int) (dos_time >> 6) & 0X3F;
		this.hour = (int) (dos_time >> 12) & 0X1F;

		this.day = (int) ((dos_time >> 17) & 0X1F);
		this.month = (int) ((dos_time >> 22) & 0X0F);
		this.year = (int) ((dos_time >> 26) & 0X3F) + 1980;

	}

	/** Sets hour, minute and second (UTC) of a time in seconds since 1970; the date stays. */
	public final void decodeTime(long seconds) {
		this.hour = (int) (seconds / 3600 % 24);
		this.minute = (int) (seconds / 60 % 60);
		this.second = (int) (seconds % 60);
	}

	/** The same as decodeTime, from milliseconds. */
	public final void setTimeMillis(int millis) {
		decodeTime(millis / 1000);
	}

	// 获取日期编码
	public final int toDosDate() {

		return ((this.year - 1980) << 26) | (this.month << 22) | (this.day << 17);
	}

	public final int toDosDateTime() {

		return ((this.year - 1980) << 26) | (this.month << 22) | (this.day << 17) | (this.hour << 12) | (this.minute << 6);
	}

	public final String formatTime() {

		StringBuffer localStringBuffer = new StringBuffer();
		// Moves the hour forward by eight and wraps past midnight, e.g. hour 20 shows as "04";
		// minutes and seconds are unchanged.
		localStringBuffer.append(padZero((this.hour + 8 + 24) % 24, 2));
		localStringBuffer.append(":");
		localStringBuffer.append(padZero(this.minute, 2));
		localStringBuffer.append(":");
		localStringBuffer.append(padZero(this.second, 2));

		return localStringBuffer.toString();
	}

	public final String formatDateTime() {
		StringBuilder sb = new StringBuilder(String.valueOf(year));
		sb.append("-").append(padZero(month, 2));
		sb.append("-").append(padZero(day, 2));

		sb.append(" ").append(padZero(hour, 2));
		sb.append(":").append(padZero(minute, 2));
		sb.append(":").append(padZero(second, 2));

		return sb.toString();
	}

	public final void clearTime() {

		this.hour = 0;
		this.minute = 0;
		this.second = 0;
	}

	public final String toString() {

		return this.formatDateTime();
	}

}
