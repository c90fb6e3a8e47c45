package com.quarinex.data;

/**
 * A number packed in one int: the high 4 bits hold a signed power of ten (-8..7), the low 28 bits
 * a signed mantissa. The value is mantissa * 10^power.
 */
public final class IntCodec {
	private static final int MANTISSA_LIMIT = 1 << 27;

	private int mantissa;
	private int power;

	public void setValue(int packed) {
		power = packed >> 28;
		mantissa = (packed << 4) >> 4;
	}

	public float floatValue() {
		return (float) (mantissa * Math.pow(10, power));
	}

	public long longValue() {
		return Math.round(mantissa * Math.pow(10, power));
	}

	/** Packs a price, keeping as many decimals as the mantissa holds. */
	public static int encode(float value) {
		for (int p = -8; p < 7; p++) {
			long m = Math.round(value / Math.pow(10, p));
			if (Math.abs(m) < MANTISSA_LIMIT) {
				return pack((int) m, p);
			}
		}
		return pack((int) Math.round(value / Math.pow(10, 7)), 7);
	}

	/** Packs a volume or amount, exact while it fits in the mantissa. */
	public static int encode(long value) {
		int p = 0;
		while (p < 7 && Math.abs(value) >= MANTISSA_LIMIT) {
			value = Math.round(value / 10.0);
			p++;
		}
		return pack((int) value, p);
	}

	private static int pack(int m, int p) {
		return (p << 28) | (m & 0x0FFFFFFF);
	}
}
