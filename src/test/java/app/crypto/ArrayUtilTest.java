/*
 * Pins down ArrayUtil's text helpers: price and volume display, parsing shown texts back, stepping
 * price texts, numeric and version checks, and the zero-terminated byte form of names.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArrayUtilTest {

	@Test
	public void priceCarriesItsDirectionMark() {
		// The mark compares against the reference price: "+" above, "-" below, a space when equal.
		assertEquals("+3521.50", ArrayUtil.formatPrice(3521.5F, 3500F, 2));
		assertEquals("-3498.0", ArrayUtil.formatPrice(3498F, 3500F, 1));
		assertEquals(" 3500", ArrayUtil.formatPrice(3500F, 3500F, 0));
		// A change formatted against 0 keeps its sign as the mark.
		assertEquals("-12.35", ArrayUtil.formatPrice(-12.345F, 0F, 2));
		// No price yet.
		assertEquals(" -", ArrayUtil.formatPrice(0F, 3500F, 2));
		// Sizes for callers that put the sign in front themselves.
		assertEquals("2.68", ArrayUtil.formatDecimal(-2.675F, 2));
		assertEquals("-2.68", ArrayUtil.formatFloat(-2.675F, 2));
	}

	@Test
	public void volumeIsCountedInLotsWithLargeUnits() {
		assertEquals("0", ArrayUtil.formatVolume(0L, 0, true, 1));
		assertEquals("9999", ArrayUtil.formatVolume(99990L, 0, true, 10));
		// From ten thousand up, the value is scaled to 万 or 亿 with two decimals: 12345 gives
		// 1.23万.
		assertEquals("1.23万", ArrayUtil.formatVolume(12345L, 0, true, 1));
		assertEquals("2.50亿", ArrayUtil.formatVolume(2.5e8, 2, false, 1));
		// Amounts below 10000 keep the given decimals.
		assertEquals("1234.57", ArrayUtil.formatVolume(1234.567F, 2, false, 1));
	}

	@Test
	public void shownTextsParseBackAndStep() {
		// Sign marks and a trailing percent are accepted, and the no-price text " -" reads as 0.
		assertEquals(12.5, ArrayUtil.parseValue("+12.50", 2), 0);
		assertEquals(-1.5, ArrayUtil.toDouble("-1.50%", 4), 0);
		assertEquals(0, ArrayUtil.parseValue(" -", 2), 0);
		assertEquals(3, ArrayUtil.parseNumber("3.00"));
		assertEquals("3520.2", ArrayUtil.add("3520.0", 0.2F));
		assertEquals("3519", ArrayUtil.subtract("3520", 1.0F));
		assertEquals("6", ArrayUtil.add("5", 1.0F));
		assertTrue(ArrayUtil.isNumeric("12.5", true));
		assertFalse(ArrayUtil.isNumeric("12.5", false));
		assertFalse(ArrayUtil.isNumeric("12.", true));
		assertFalse(ArrayUtil.isPriceFormat("12.5."));
		// Parts compare as numbers, so 9 in "1.2.9" is below 10.
		assertTrue(ArrayUtil.isVersionOlder("1.2.9", "1.10"));
		assertFalse(ArrayUtil.isVersionOlder("2.0", "1.10"));
	}

	@Test
	public void wireTextEndsAtTheFirstZeroByte() {
		byte[] field = new byte[12];
		// Three Chinese characters encode to six bytes; toName reads the padded field only up to
		// its first zero byte.
		byte[] name = ArrayUtil.encode("螺纹钢");
		System.arraycopy(name, 0, field, 0, name.length);
		assertEquals(6, name.length);
		assertEquals("螺纹钢", ArrayUtil.toName(field));
		assertEquals("rb1705", ArrayUtil.decode(ArrayUtil.encode("rb1705")));
		// Chinese characters count two columns and ASCII letters one: 2 × 2 + 2 = 6.
		assertEquals(6, ArrayUtil.displayWidth("螺纹rb"));
	}
}
