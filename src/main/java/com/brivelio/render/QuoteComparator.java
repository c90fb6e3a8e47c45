/*
 * Orders FuturesQuote rows for QuoteList.sortRows by one column's formatField text, numerically
 * when both texts parse as doubles and by string otherwise; ascending true puts larger values
 * first, so 2.0 comes before 1.5.
 */
package com.brivelio.render;

import com.quarinex.data.FuturesQuote;

import java.util.Comparator;

final class QuoteComparator implements Comparator {
	private boolean ascending;
	private int column;
	final QuoteList quoteList;

	public QuoteComparator(final QuoteList quoteList, int column, boolean ascending) {
		this.quoteList = quoteList;
		this.ascending = true;
		this.column = column;
		this.ascending = ascending;
	}

	@Override
	public final int compare(Object arg0, Object arg1) {
		int result;
		if (arg0 == null || arg1 == null) {
			result = 0;
		} else {
			String fv0 = QuoteList.formatField(quoteList, ((FuturesQuote) arg0),
					column);
			String fv1 = QuoteList.formatField(quoteList, ((FuturesQuote) arg1),
					column);
			double v0 = 0;
			double v1 = 0;
			try {
				v0 = Double.parseDouble(fv0);
				v1 = Double.parseDouble(fv1);
				// Column 32 takes its direction from the list's sortReversed flag rather than the
				// constructor argument, and the field keeps that value for later calls.
				if (32 == column) {
					this.ascending = !quoteList.sortReversed;
				}
				if (this.ascending) {
					result = v0 < v1 ? 1 : (v0 == v1 ? 0 : -1);
				} else {
					result = v0 < v1 ? -1 : (v0 == v1 ? 0 : 1);
				}
			} catch (Exception e) {
				// Reached when either text fails to parse, empty text included; the strings are
				// compared from their first differing character, and the result is negated when
				// ascending.
				int length = Math.min(fv0.length(), fv1.length());
				for (int i = 0; i < length; i++) {
					String vv0 = fv0.substring(i, i + 1);
					String vv1 = fv1.substring(i, i + 1);
					if (!vv0.equals(vv1)) {
						result = fv0.substring(i).compareTo(fv1.substring(i));
						if (this.ascending) {
							result = -result;
						}
						return result;
					}
				}
				result = fv0.compareTo(fv1);
				if (this.ascending) {
					result = -result;
				}
			}
		}
		return result;
	}
}
