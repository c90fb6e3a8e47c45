/*
 * Orders futures quotes by one display column so a quote list can be sorted. compare turns each
 * quote into that column's display string through formatColumn, then compares the two strings as
 * doubles, or as text when either one does not parse. formatColumn looks up the quote's market in
 * DataCache to pick a base price and a volume unit. The column and the sort direction are fixed
 * when the comparator is built.
 */
package com.trading;

import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;

import com.brivelio.render.AppSession;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.MarketInfo;

import java.util.Comparator;

public final class ColumnComparator implements Comparator
{
	/**
	 * Column id matched by formatColumn's switch; an id with no case yields an empty string.
	 */
	private int column;

	private boolean ascending = true;

	public ColumnComparator(int column, boolean ascending)
	{
		this.column = column;
		this.ascending = ascending;
	}

	// 格式化列
	private static String formatColumn(FuturesQuote q, int column)
	{
		// Stays empty when the quote's market is missing from DataCache, so every column of such a
		// quote falls to the text comparison in compare.
		String result = "";
		int marketClass = -1;
		String prev = "";
		float p = 0.0f;

		MarketInfo marketInfo = DataCache.getInstance()
				.getEntry(q.getDetail().commodity.market);

		if (marketInfo == null) {
			return result;
		}

		marketClass = AndroidUtils.isFlagType(marketInfo.marketType);

		// 基准价：类型为1时优先取昨结算，否则优先取昨收
		if (marketClass == 1) {
			p = q.getPrevSettle();
			if (p == 0) {
				p = q.getPrevClose();
			}
		} else {
			p = q.getPrevClose();
			if (p == 0) {
				p = q.getPrevSettle();
			}
		}

		// Volume unit of the market; the volume columns divide by it, with zero treated as 1 so
		// the division cannot fail.
		short h = marketInfo.volumeUnit;

		switch (column) {
		case 16:
			prev = ArrayUtil.decode(q.getDetail().commodity.code);
			result = prev;
			break;

		// 最新
		case 1:
			result = String.valueOf(q.getLastPrice());
			if (q.getLastPrice() == 0) {
				result = "-";
			}
			break;

		// 涨幅小计
		case 2:
			// Change from the base price, e.g. last 10.5 against base 10.0 gives "0.5"; a zero
			// last price shows "-", which compare ranks as 0.
			p = q.getLastPrice() - p;
			result = String.valueOf(p);
			if (q.getLastPrice() == 0) {
				result = "-";
			}
			break;

		// 委买价
		case 3:
			// A missing or null top bid level shows "0" rather than failing.
			if (q.getBidStructCount() == 0) {
				result = "0";
			} else {
				if (q.getBidDepth()[0] != null) {
					result = String.valueOf(q.getBidDepth()[0].price);
				} else {
					result = "0";
				}
			}
			break;

		// 委卖价
		case 4:
			if (q.getAskStructCount() == 0) {
				result = "0";
			} else {
				if (q.getAskDepth()[0] != null) {
					result = String.valueOf(q.getAskDepth()[0].price);
				} else {
					result = "0";
				}
			}
			break;

		// 委买量
		case 5:
			if (q.getBidStructCount() == 0) {
				result = "0";
				break;
			}

			if (q.getBidDepth()[0] != null) {
				// Only market class 0 converts raw volume into units, and integer division drops
				// the remainder, e.g. 250 with unit 100 gives 2.
				if (marketClass == 0) {
					result = String.valueOf(q.getBidDepth()[0].volume / (h == 0 ? 1 : h));
					break;
				} else {
					result = String.valueOf(q.getBidDepth()[0].volume);
				}
			} else {
				result = "0";
			}

			break;

		// 委卖量
		case 6:
			if (q.getAskStructCount() == 0) {
				result = "0";
				break;
			}

			if (q.getAskDepth()[0] != null) {
				if (marketClass == 0) {
					result = String.valueOf(q.getAskDepth()[0].volume / (h == 0 ? 1 : h));
					break;
				} else {
					result = String.valueOf(q.getAskDepth()[0].volume);
				}
			} else {
				result = "0";
			}

			break;

		// 涨幅比
		case 15:
			// Ratio of the change to the base price, not multiplied by 100, e.g. (10.5 - 10.0) /
			// 10.0 gives 0.05.
			p = (q.getLastPrice() - p) / p;
			result = String.valueOf(p);
			if (q.getLastPrice() == 0) {
				result = "-";
			}
			break;

		// 昨收
		case 31:
			result = String.valueOf(q.getPrevClose());
			break;

		// 今开
		case 10:
			result = String.valueOf(q.getOpenPrice());
			break;

		// 最高
		case 11:
			result = String.valueOf(q.getHighPrice());
			break;

		// 最低
		case 12:
			result = String.valueOf(q.getLowPrice());
			break;

		case 13:
			result = String.valueOf(q.getPrevSettle());
			break;

		// 成交股数
		case 7:
			AppSession.getInstance();
			if (AppSession.getDisplayMode(marketInfo.marketType) == 0) {
				// Divided as double so partial units survive until formatDecimal rounds to zero
				// decimals.
				p = (float) (double) ((double) q.getTotalVolume() / (h == 0 ? 1
						: h));
				result = ArrayUtil.formatDecimal(p, 0);
				break;
			} else {
				result = String.valueOf(q.getTotalVolume());
			}
			break;

		case 9:
			result = String.valueOf(q.getTurnover());
			break;

		// 持仓总量
		case 8:
			result = String.valueOf(q.getHoldingTotal());
			break;

		// 持仓增减
		case 20:
			// Market class 0 always reports no change in open interest.
			if (marketClass == 0) {
				result = "0";
			} else {
				result = String.valueOf(q.getHoldingTotal()
						- q.getHoldingPrevious());
			}
			break;

		case 14:
			result = String.valueOf(q.getVolumeNow());
			break;

		// 最高与最低的差值相对基准价的比例
		case 18:
			p = (q.getHighPrice() - q.getLowPrice()) / p;
			result = String.valueOf(p);
			if (q.getLastPrice() == 0)
			{
				result = "-";
			}
			break;

		case 49:
			result = String.valueOf(q.getPreSettle());
			break;

		case 47:
			result = String.valueOf(q.getSettlePrice());
			break;

		// 昨持仓
		case 48:
			result = String.valueOf(q.getHoldingPrevious());
			break;

		// 委比：(委买总量-委卖总量)/(委买总量+委卖总量)*100
		case 29:
		{
			// Sums every non-null level on each side, then turns each total into units before
			// taking the ratio. With unit 100, bids of 300 and 100 give 4 and asks of 200 give 2,
			// so (4 - 2) / 6 * 100 is about 33.33.
			long bidVolume = 0L;
			long askVolume = 0L;

			if (q.getBidStructCount() == 0) {
				bidVolume = 0L;
			} else {
				for (int k = 0; k < q.getBidStructCount(); k++) {
					if (q.getBidDepth()[k] != null) {
						bidVolume += q.getBidDepth()[k].volume;
					}
				}
				bidVolume = bidVolume / (h == 0 ? 1 : h);
			}

			if (q.getAskStructCount() == 0) {
				askVolume = 0L;
			} else {
				for (int k = 0; k < q.getAskStructCount(); k++) {
					if (q.getAskDepth()[k] != null) {
						askVolume += q.getAskDepth()[k].volume;
					}
				}
				askVolume = askVolume / (h == 0 ? 1 : h);
			}

			// When the two sides sum to zero the result is "0", so the division below never has a
			// zero divisor.
			if ((q.getLastPrice() == 0) && (bidVolume == 0L) && (askVolume == 0L))
			{
				result = "0";
			}
			else {
				if (bidVolume + askVolume != 0) {
					result = String.valueOf((bidVolume - askVolume)
							/ (double) (bidVolume + askVolume) * 100.0);
				} else {
					result = "0";
				}
			}
		}
			break;

		case 38:
			result = String.valueOf(q.getOpenInterestCode());
			break;

		case 39:
			result = String.valueOf(q.getQuoteTime());
			break;

		case 40:
			result = String.valueOf(q.getAskLevelCount());
			break;

		case 41:
			result = String.valueOf(q.getTradeCount());
			break;

		case 42:
			result = String.valueOf(q.getBidLevelCount());
			break;

		default:
			result = "";
		}

		return result;

	}

	@Override
	public final int compare(Object o1, Object o2)
	{
		// Null on either side counts as equal; an argument that is not a FuturesQuote throws
		// ClassCastException before the try is reached.
		int result = 1;
		if ((o1 == null) || (o2 == null)) {
			return 0;
		}

		String str1 = ColumnComparator.formatColumn((FuturesQuote) o1, this.column);
		String str2 = ColumnComparator.formatColumn((FuturesQuote) o2, this.column);


		try {
			double val1 = 0;
			double val2 = 0;

			// A "-" from a zero last price ranks as 0. A string that does not parse, such as a
			// commodity code or an empty result, throws and sends both strings to the text branch.
			if (str1.equals("-")) {
				val1 = 0;
			} else {
				val1 = Double.parseDouble(str1);
			}

			if (str2.equals("-")) {
				val2 = 0;
			} else {
				val2 = Double.parseDouble(str2);
			}

			// With ascending set, the smaller value returns 1, so a sort puts larger values first;
			// with ascending cleared, values come in natural order.
			if (this.ascending) {
				if (val1 < val2) {
					result = 1;
				} else if (val1 == val2) {
					result = 0;
				} else {
					result = -1;
				}
			} else {
				if (val1 < val2) {
					result = -1;
				} else if (val1 == val2) {
					result = 0;
				} else {
					result = 1;
				}
			}
		} catch (Exception e) {
			// Unparsable strings are compared character by character. If one is a prefix of the
			// other, the whole strings are compared.
			int maxLength = Math.min(str1.length(), str2.length());
			for (int i = 0; i < maxLength; i++) {
				String char1 = str1.substring(i, i + 1);
				String char2 = str2.substring(i, i + 1);
				if (!char1.equals(char2)) {
					// 从第一个不同的字符起比较剩余部分
					int res = str1.substring(i).compareTo(str2.substring(i));
					// Negated under ascending so that text ordering runs the same way as the
					// numeric branch.
					res = this.ascending ? -res : res;
					return res;
				}
			}
			int res = str1.compareTo(str2);
			return this.ascending ? -res : res;
		}


		return result;
	}
}
