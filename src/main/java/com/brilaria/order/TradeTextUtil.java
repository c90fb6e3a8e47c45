/*
 * Turns direction B or S into one of two fixed labels, and in getOffsetText also picks per
 * direction between two labels by whether offset is "0"; any other direction gives an empty
 * string.
 */
package com.brilaria.order;

public final class TradeTextUtil {
	
	public static String getDirectionText(String direction) {
		return "B".equals(direction) ? "\u4e70\u5165" : "S".equals(direction) ? "\u5356\u51fa"
				: "";
	}

	public static String getOffsetText(String direction, String offset) {
		return "B".equals(direction) ? offset.equals("0") ? "\u4e70\u5f00" : "\u4e70\u5e73"
				: "S".equals(direction) ? offset.equals("0") ? "\u5356\u5f00" : "\u5356\u5e73"
						: "";
	}
}
