/*
 * Shows tick records as rows of up to five columns: time, price, volume, open interest change and
 * an open or close label, filled up to viewType. Each row reads its own record and the next one in
 * the list. Every cell text is built with a one-character prefix that colorFor turns into a colour
 * and that is cut off before display.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.trading.DosDateTime;
import com.brivelio.render.AppSession;
import com.brivelio.render.TradeDetailHandler;
import com.quarinex.data.TickRecord;
import com.lorsaren.yonganqihuo.R;

import app.crypto.ArrayUtil;
import app.crypto.ViewCache;

import java.util.ArrayList;
import java.util.List;

final class TickDetailAdapter extends BaseAdapter {
	private final Context context;
	private final int viewType;
	private final List items;
	private final TradeDetailHandler dataHolder;

	public TickDetailAdapter(Context context, int viewType) {
		this.context = context;
		this.viewType = viewType;
		this.items = new ArrayList();
		// Read once at construction; getView takes the precision, price and count values from it
		// for every row.
		dataHolder = AppSession.getInstance().tradeDetail;
	}

	/**
	 * A null or empty list is ignored, so the rows already shown stay.
	 */
	public final void setData(List list) {
		if ((list != null) && (list.size() > 0)) {
			items.clear();
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * One row fewer than the records, so the last record only serves as the next record for the
	 * row above it: 5 records give 4 rows.
	 */
	public final int getCount() {
		int i = items.size();
		if (i > 0) {
			i--;
		} else {
			i = 0;
		}
		return i;
	}

	public final Object getItem(int paramInt) {
		return items.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		if (paramView == null)
			paramView = LayoutInflater.from(context).inflate(R.layout.activity_tick_main_item, null);
		TextView time = (TextView) ViewCache.findCachedView(paramView, R.id.header_id_1);
		TextView price = (TextView) ViewCache.findCachedView(paramView, R.id.header_id_2);
		TextView count = (TextView) ViewCache.findCachedView(paramView, R.id.header_id_3);
		TextView openClose = (TextView) ViewCache.findCachedView(paramView, R.id.header_id_4);
		TextView openOrCloseFlag = (TextView) ViewCache.findCachedView(paramView, R.id.header_id_5);
		View divider = paramView.findViewById(R.id.divide_id);

		// At commonColumnCount columns the fourth and fifth cells are hidden.
		if (viewType == TickDealDetailActivity.commonColumnCount) {
			openClose.setVisibility(View.GONE);
			openOrCloseFlag.setVisibility(View.GONE);
		}

		// ldata is the next record's open interest, the base for the change in columns 3 and 4;
		// for the last record it is that record's own value.
		long ldata = 0L;
		int cnt = items.size();
		if (cnt > paramInt && cnt > 0)
			if (paramInt == cnt - 1)
				ldata = ((TickRecord) items.get(paramInt)).openInterest;
			else
				ldata = ((TickRecord) items.get(paramInt + 1)).openInterest;

		TickRecord tick = (TickRecord) items.get(paramInt);
		byte digits = dataHolder.getSession().getDetail().precision;
		boolean isAddTime = false;

		for (int i = 0; i < viewType; i++) {
			switch (i) {
			case 0: {// 时间
				DosDateTime time2 = new DosDateTime();
				time2.decodeDosTime(tick.time);
				String time3 = formatTime(time2);

				// A divider appears when the next record's hour and minute differ: " 10:31:02"
				// against " 10:30:58" gives one.
				if (paramInt + 1 < cnt) {
					DosDateTime time4 = new DosDateTime();
					time4.decodeDosTime(((TickRecord) items.get(paramInt + 1)).time);
					if (!sameMinute(time3, formatTime(time4))) {
						isAddTime = true;
					}
				}

				time.setText(time3.substring(1));
				time.setTextColor(colorFor(time3));
				break;
			}
			case 1: {// 价格
				String price2 = ArrayUtil.formatValue(tick.price, dataHolder.getPrice(), digits);
				price.setText(price2.substring(1));
				price.setTextColor(colorFor(price2));
				break;
			}
			case 2: {// 手数
				String sym = " ";
				// Direction 2 gives a '+' prefix, direction 1 a '-' prefix, anything else a space.
				if (tick.direction == 2) {
					sym = "+";
				} else if (tick.direction == 1) {
					sym = "-";
				}

				String countStr = ArrayUtil.formatValue(tick.volume, 0, true, dataHolder.getCount());
				if (countStr.equals("0")) {
					countStr = "-";
				}
				countStr = sym + countStr;
				count.setText(countStr.substring(1));
				count.setTextColor(colorFor(countStr));
				break;
			}
			case 3: {// 增仓
				// The change is this record's open interest minus the next one's: 1200 against
				// 1150 gives "50". The prefix is always a space, so this column keeps the default
				// colour even for negative changes.
				String ocStr = " ";
				if (paramInt == cnt - 1)
					ocStr = ocStr + String.valueOf(ldata);
				else
					ocStr = ocStr + String.valueOf(tick.openInterest - ldata);

				if (tick.openInterest == 0L)
					ocStr = " 0";

				openClose.setText(ocStr.substring(1));
				openClose.setTextColor(colorFor(ocStr));
				break;
			}
			case 4: {// 开平
				long dealCnt = tick.volume;
				long ocCnt = tick.openInterest - ldata;
				byte byteDirect = tick.direction;

				String ocName = "-";
				// With no change, direction 1 gives "空换" and 2 gives "多换". A change equal to the
				// volume gives "双开", minus the volume "双平". Below the volume, a positive change
				// gives "空开"/"多开" and a negative one "多平"/"空平" for directions 1/2. Volume 10,
				// change 4, direction 2 gives "多开"; a change of 12 leaves "-".
				if (ocCnt == 0L) {
					if (byteDirect == 1)
						ocName = "空换";
					else if (byteDirect == 2)
						ocName = "多换";
				} else {

					if (dealCnt == ocCnt) {
						ocName = "双开";
					} else if (dealCnt == -ocCnt) {
						ocName = "双平";
					} else if (ocCnt < dealCnt) {
						if (ocCnt > 0L) {
							if (byteDirect == 1) {
								ocName = "空开";
							} else if (byteDirect == 2) {
								ocName = "多开";
							}
						} else if (ocCnt < 0L) {
							if (byteDirect == 1) {
								ocName = "多平";
							} else if (byteDirect == 2) {
								ocName = "空平";
							}
						}
					}
				}

				String sym = " ";
				if (byteDirect == 2) {
					sym = "+";
				} else if (byteDirect == 1) {
					sym = "-";
				}
				ocName = sym + ocName;
				openOrCloseFlag.setText(ocName.substring(1));
				openOrCloseFlag.setTextColor(colorFor(ocName));
			}
			}
		}
		if (isAddTime)
			divider.setVisibility(View.VISIBLE);
		else
			divider.setVisibility(View.GONE);

		return paramView;
	}

	private static String formatTime(DosDateTime time) {
		// Adds eight to the decoded hour and wraps it into 0 to 23, so 18 becomes 2; the leading
		// space is the neutral prefix.
		int hour = (time.hour + 8 + 24) % 24;
		StringBuilder sb = new StringBuilder(" ");
		sb.append(ArrayUtil.pad(hour) + ":");
		sb.append(ArrayUtil.pad(time.minute) + ":");
		sb.append(ArrayUtil.pad(time.second));
		return sb.toString();
	}

	/**
	 * Compares the text before the last colon, the hour and minute; a string with no colon makes
	 * substring throw, which is caught and gives false.
	 */
	private static boolean sameMinute(String time1, String time2) {
		boolean flag = false;
		try {
			int pos1 = time1.lastIndexOf(':');
			int pos2 = time2.lastIndexOf(':');
			String sub1 = time1.substring(0, pos1);
			String sub2 = time2.substring(0, pos2);
			flag = sub1.equals(sub2);
		} catch (Exception e) {
		}
		return flag;
	}

	// The leading character of a cell text only selects its colour and is not displayed.
	private static int colorFor(String content) {
		switch (content.charAt(0)) {
		case 43: // '+'
			return 0xFFFC3C2C;

		case 45: // '-'
			return 0xFF00B049;
		}

		// Any other first character, space included, gives the default colour.
		return 0xffFFFFF9;
	}
}
