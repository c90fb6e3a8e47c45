package app.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for numbers, prices and the text that the protocol carries.
 * Price texts from formatPrice(price, base, digits) start with one direction mark: '+' above the
 * base, '-' below it, ' ' level; a missing price (0) gives " -".
 */
public final class ArrayUtil
{
	/** Charset of every text field and text body on the wire. */
	private static final String CHARSET = "GBK";

	private ArrayUtil()
	{
	}

	// ---- numbers to text

	private static String scaled(BigDecimal value, int digits)
	{
		return value.setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
	}

	private static String plain(float value, int digits)
	{
		if (Float.isNaN(value) || Float.isInfinite(value))
		{
			return " -";
		}
		return scaled(new BigDecimal(Float.toString(value)), digits);
	}

	private static String plain(double value, int digits)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			return " -";
		}
		return scaled(BigDecimal.valueOf(value), digits);
	}

	/** Direction mark against base, then the price itself with digits decimals. */
	public static String formatPrice(float price, float base, int digits)
	{
		if (price == 0.0F)
		{
			return " -";
		}
		char mark = price > base ? '+' : (price < base ? '-' : ' ');
		return mark + plain(Math.abs(price), digits);
	}

	public static String formatValue(float price, float base, int digits)
	{
		return formatPrice(price, base, digits);
	}

	public static String formatChange(float price, float base, int digits)
	{
		return formatPrice(price, base, digits);
	}

	/** The value with its own sign and digits decimals. */
	public static String formatPrice(float value, int digits)
	{
		return plain(value, digits);
	}

	public static String formatValue(float value, int digits)
	{
		return plain(value, digits);
	}

	public static String formatValue(double value, int digits)
	{
		return plain(value, digits);
	}

	public static String formatFloat(float value, int digits)
	{
		return plain(value, digits);
	}

	/** Size only: callers put the sign in front themselves. */
	public static String formatChange(float value, int digits)
	{
		return plain(Math.abs(value), digits);
	}

	public static String formatDecimal(float value, int digits)
	{
		return plain(Math.abs(value), digits);
	}

	public static String formatPercent(float value, int digits)
	{
		return plain(Math.abs(value), digits);
	}

	/** A decimal text from the trade server ("3520.500000") without its trailing zeros. */
	public static String formatPrice(String text)
	{
		if (isBlank(text))
		{
			return text;
		}
		try
		{
			BigDecimal value = new BigDecimal(text.trim()).stripTrailingZeros();
			return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
		}
		catch (NumberFormatException e)
		{
			return text;
		}
	}

	/**
	 * A volume or amount divided by unit (lots): 亿 from 1e8, 万 from 1e4 with two decimals;
	 * below that a whole number, or digits decimals when whole is false.
	 */
	public static String formatVolume(double value, int digits, boolean whole, int unit)
	{
		double v = value / (unit <= 0 ? 1 : unit);
		double size = Math.abs(v);
		if (size >= 1.0E8)
		{
			return plain(v / 1.0E8, 2) + "亿";
		}
		if (size >= 1.0E4)
		{
			return plain(v / 1.0E4, 2) + "万";
		}
		return whole ? String.valueOf(Math.round(v)) : plain(v, digits);
	}

	public static String formatValue(double value, int digits, boolean whole, int unit)
	{
		return formatVolume(value, digits, whole, unit);
	}

	public static String formatNumber(double value, int digits, boolean whole, int unit)
	{
		return formatVolume(value, digits, whole, unit);
	}

	/** Two digits with a leading zero: 5 gives "05". */
	public static String padTwoDigits(int value)
	{
		return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
	}

	public static String pad(int value)
	{
		return padTwoDigits(value);
	}

	public static String formatValue(long value)
	{
		return padTwoDigits((int) value);
	}

	/** "yyyy-MM-dd HH:mm:ss" or "yyyyMMddHHmmss" shown to the minute: "MM-dd HH:mm". */
	public static String formatMessageTime(String time)
	{
		if (time == null)
		{
			return "";
		}
		String digits = time.replaceAll("[^0-9]", "");
		if (digits.length() < 12)
		{
			return time.trim();
		}
		return digits.substring(4, 6) + "-" + digits.substring(6, 8) + " " + digits.substring(8, 10) + ":"
				+ digits.substring(10, 12);
	}

	/** A checksum field as sent, trimmed; an empty one is "0". */
	public static String formatChecksum(String text)
	{
		return isBlank(text) ? "0" : text.trim();
	}

	// ---- text to numbers

	/** The number in a shown text: marks, spaces, '%' and thousands commas are skipped; 0 if none. */
	private static BigDecimal number(String text)
	{
		if (text == null)
		{
			return BigDecimal.ZERO;
		}
		String s = text.replace(",", "").replace("%", "").replace("+", "").trim();
		try
		{
			return new BigDecimal(s);
		}
		catch (NumberFormatException e)
		{
			return BigDecimal.ZERO;
		}
	}

	public static double parseValue(String text, int digits)
	{
		return number(text).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).doubleValue();
	}

	public static double parseScaled(String text, int digits)
	{
		return parseValue(text, digits);
	}

	public static double toDouble(String text, int digits)
	{
		return parseValue(text, digits);
	}

	/** Whole part of the number in text ("3.00" gives 3). */
	public static int parseNumber(String text)
	{
		return number(text).intValue();
	}

	public static int parseCount(String text)
	{
		return parseNumber(text);
	}

	public static int toInt(String text)
	{
		return parseNumber(text);
	}

	public static short toShort(String text)
	{
		return (short) parseNumber(text);
	}

	public static BigDecimal sumAmounts(String a, String b)
	{
		return number(a).add(number(b));
	}

	/** text plus step, keeping the decimals of both: "3520.0" + 0.2 gives "3520.2", "5" + 1 gives "6". */
	public static String add(String text, float step)
	{
		try
		{
			BigDecimal value = new BigDecimal(text.trim());
			BigDecimal delta = new BigDecimal(Float.toString(step)).stripTrailingZeros();
			int scale = Math.max(Math.max(value.scale(), delta.scale()), 0);
			return value.add(delta).setScale(scale, RoundingMode.HALF_UP).toPlainString();
		}
		catch (NumberFormatException e)
		{
			return text;
		}
	}

	public static String subtract(String text, float step)
	{
		return add(text, -step);
	}

	public static int[] toIntArray(Integer[] values)
	{
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++)
		{
			result[i] = values[i] == null ? 0 : values[i].intValue();
		}
		return result;
	}

	/** "yyyy-MM-dd HH:mm:ss" as written by DosDateTime.formatDateTime(); epoch 0 when unreadable. */
	public static Date parseDateTime(String text)
	{
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
		}
		catch (ParseException e)
		{
			return new Date(0L);
		}
	}

	public static long now()
	{
		return System.currentTimeMillis();
	}

	/** Whole days from today to a yyyyMMdd date, 0 once past; "" when the date can't be read. */
	public static String getRemainingDays(String yyyymmdd)
	{
		if (yyyymmdd == null || !yyyymmdd.trim().matches("\\d{8}"))
		{
			return "";
		}
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
			format.setLenient(false);
			Date end = format.parse(yyyymmdd.trim());
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			long days = Math.round((end.getTime() - today.getTimeInMillis()) / 86400000.0);
			return String.valueOf(Math.max(days, 0L));
		}
		catch (ParseException e)
		{
			return "";
		}
	}

	// ---- checks

	public static boolean isEmpty(String text)
	{
		return text == null || text.length() == 0;
	}

	public static boolean isEmptyString(String text)
	{
		return isEmpty(text);
	}

	public static boolean isBlank(String text)
	{
		return text == null || text.trim().length() == 0;
	}

	public static boolean hasValue(String text)
	{
		return !isBlank(text);
	}

	/** Digits, with one inner decimal point when decimal is true ("12", "12.5"; not "12.", "-1"). */
	public static boolean isNumeric(String text, boolean decimal)
	{
		if (isEmpty(text))
		{
			return false;
		}
		return text.matches(decimal ? "\\d+(\\.\\d+)?" : "\\d+");
	}

	public static boolean isNumber(String text, boolean decimal)
	{
		return isNumeric(text, decimal);
	}

	public static boolean isValidNumber(String text, boolean decimal)
	{
		return isNumeric(text, decimal);
	}

	/** Only digits and decimal points. */
	public static boolean isNumeric(String text)
	{
		return !isEmpty(text) && text.matches("[0-9.]+");
	}

	/** A price text is malformed when it starts or ends with a point or has more than one. */
	public static boolean isPriceFormat(String text)
	{
		if (isEmpty(text))
		{
			return false;
		}
		return !text.startsWith(".") && !text.endsWith(".") && text.indexOf('.') == text.lastIndexOf('.');
	}

	/** At most four decimals, the finest price step that is kept. */
	public static boolean isInRange(String text)
	{
		int point = text.indexOf('.');
		return point < 0 || text.length() - point - 1 <= 4;
	}

	public static boolean isSame(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isSameVersion(String a, String b)
	{
		return a != null && b != null && compareVersions(a, b) == 0;
	}

	/** True when version is older than other, comparing the dotted numbers one by one. */
	public static boolean isVersionOlder(String version, String other)
	{
		return compareVersions(version, other) < 0;
	}

	private static int compareVersions(String a, String b)
	{
		String[] x = a.trim().split("[^0-9]+");
		String[] y = b.trim().split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			long p = i < x.length && x[i].length() > 0 ? Long.parseLong(x[i]) : 0L;
			long q = i < y.length && y[i].length() > 0 ? Long.parseLong(y[i]) : 0L;
			if (p != q)
			{
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	public static boolean contains(String text, String part)
	{
		return text != null && !isEmpty(part) && text.contains(part);
	}

	/** Width in half-width units: CJK and other wide characters count 2. */
	public static int displayWidth(String text)
	{
		if (text == null)
		{
			return 0;
		}
		int width = 0;
		for (int i = 0; i < text.length(); i++)
		{
			width += text.charAt(i) < 0x2E80 ? 1 : 2;
		}
		return width;
	}

	public static int textLength(String text)
	{
		return displayWidth(text);
	}

	// ---- wire text

	public static byte[] encode(String text)
	{
		if (text == null)
		{
			return new byte[0];
		}
		try
		{
			return text.getBytes(CHARSET);
		}
		catch (UnsupportedEncodingException e)
		{
			return text.getBytes();
		}
	}

	public static byte[] fromText(String text)
	{
		return encode(text);
	}

	public static byte[] toBytes(String text)
	{
		return encode(text);
	}

	/** A text body or field; a fixed-width field ends at its first 0 byte. */
	public static String decode(byte[] data)
	{
		if (data == null)
		{
			return "";
		}
		int length = 0;
		while (length < data.length && data[length] != 0)
		{
			length++;
		}
		try
		{
			return new String(data, 0, length, CHARSET);
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(data, 0, length);
		}
	}

	public static String bytesToString(byte[] data)
	{
		return decode(data);
	}

	public static String bytesToText(byte[] data)
	{
		return decode(data);
	}

	public static String asString(byte[] data)
	{
		return decode(data);
	}

	public static String toText(byte[] data)
	{
		return decode(data);
	}

	public static String codeToText(byte[] data)
	{
		return decode(data).trim();
	}

	public static String toCode(byte[] data)
	{
		return decode(data).trim();
	}

	public static String toCodeString(byte[] data)
	{
		return decode(data).trim();
	}

	public static String formatCode(byte[] data)
	{
		return decode(data).trim();
	}

	public static String toName(byte[] data)
	{
		return decode(data).trim();
	}

	public static String formatName(byte[] data)
	{
		return decode(data).trim();
	}

	public static String toDisplayName(byte[] data)
	{
		return decode(data).trim();
	}

	public static String toDisplayText(byte[] data)
	{
		return decode(data).trim();
	}

	/** Text for an HTML-marked label: &, < and > escaped. */
	public static String convert(String text)
	{
		if (text == null)
		{
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- news content: Base64 of the wire charset, light markup

	/** The bytes of a content field sent as Base64. */
	public static byte[] unpack(String content)
	{
		if (content == null)
		{
			return new byte[0];
		}
		return Base64.decode(content, Base64.DEFAULT);
	}

	/** Readable text of unpacked content: line-break tags become line breaks, other tags go. */
	public static String restore(byte[] data)
	{
		String text = decode(data).replace("\r\n", "\n");
		text = text.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "");
		return unescape(text);
	}

	/** A summary field without markup or surrounding blanks. */
	public static String cleanContent(String text)
	{
		if (text == null)
		{
			return "";
		}
		return unescape(text.replaceAll("<[^>]*>", "")).trim();
	}

	private static String unescape(String text)
	{
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&amp;", "&");
	}
}
