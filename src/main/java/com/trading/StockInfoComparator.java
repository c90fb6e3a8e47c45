/*
 * Orders contacts for the grouped list: entries keyed "#" follow all lettered ones, and equal keys
 * fall back to pinyin.
 */
package com.trading;

import java.util.Comparator;

/**
 * Orders contacts by sort letter ("#" last), then by pinyin.
 */
final class StockInfoComparator implements Comparator<Contact> {

	public final int compare(Contact a, Contact b) {
		boolean aOther = "#".equals(a.sortKey);
		boolean bOther = "#".equals(b.sortKey);
		// Only differs when exactly one key is "#".
		if (aOther != bOther) {
			return aOther ? 1 : -1;
		}
		int bySortKey = a.sortKey.compareTo(b.sortKey);
		return bySortKey != 0 ? bySortKey : a.pinyin.compareTo(b.pinyin);
	}
}
